// Stand-in for the baidu location SDK (not served by any registry): there is no device here, so
// no fix is ever delivered.
package com.baidu.location;

public class BDLocation {
}
