// Stand-in for Baidu's Polyline: a line overlay.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
}
