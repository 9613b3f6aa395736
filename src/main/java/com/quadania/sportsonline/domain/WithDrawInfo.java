/*
 * Response type whose payload is left as a plain Object.
 */
package com.quadania.sportsonline.domain;

public class WithDrawInfo extends ResultInfo<Object> {
}
