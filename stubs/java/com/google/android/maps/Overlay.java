// Stand-in for the Google Maps add-on: something drawn over the map (this stand-in draws nothing).
package com.google.android.maps;

public abstract class Overlay {
}
