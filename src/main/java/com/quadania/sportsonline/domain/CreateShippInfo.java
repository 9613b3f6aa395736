/*
 * Response with untyped Object data, so only code and msg are typed.
 */
package com.quadania.sportsonline.domain;

public class CreateShippInfo extends ResultInfo<Object> {
}
