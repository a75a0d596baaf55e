/*
 * Declares a public class with no fields or methods.
 */
package com.rentalia.duomiyunyyb.Utils;

public class GlideImageLoader {
}
