// Stand-in for Google's mobile ads SDK: the error of a load without a network.
package com.google.android.gms.ads;

public class LoadAdError {
}
