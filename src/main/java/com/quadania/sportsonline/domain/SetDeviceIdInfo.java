/*
 * Response typed with Object data, so only code and msg are read as typed values.
 */
package com.quadania.sportsonline.domain;

public class SetDeviceIdInfo extends ResultInfo<Object> {
}
