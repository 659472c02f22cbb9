// Stand-in for Baidu's BaiduMapOptions: no options here.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
