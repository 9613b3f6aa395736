/*
 * Response type whose payload is left as a plain Object.
 */
package com.quadania.sportsonline.domain;

public class Update_VerifiedInfo extends ResultInfo<Object> {
}
