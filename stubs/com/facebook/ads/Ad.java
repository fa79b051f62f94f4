// Stand-in for Facebook Audience Network (not served here): any ad.
package com.facebook.ads;

public interface Ad {
}
