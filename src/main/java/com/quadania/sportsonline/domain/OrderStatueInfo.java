/*
 * Response with Object as its data type, so code and msg are its only typed members.
 */
package com.quadania.sportsonline.domain;

public class OrderStatueInfo extends ResultInfo<Object> {
}
