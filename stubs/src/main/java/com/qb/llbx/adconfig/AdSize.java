/*
 * Stand-in for the ad SDK's com.qb.llbx.adconfig.AdSize (the SDK is not served by any registry;
 * ads are not rebuilt): the size an ad slot asks for. The app never sets one, and the plain ads
 * here take the size of their container.
 */
package com.qb.llbx.adconfig;

import java.io.Serializable;

public class AdSize implements Serializable {
}
