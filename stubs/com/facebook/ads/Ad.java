/*
 * Stand-in for the Facebook Audience Network ad type (not served by any registry).
 */
package com.facebook.ads;

public interface Ad {
}
