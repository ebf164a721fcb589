/*
 * An empty BaseActivity subclass that adds no behaviour of its own.
 */
package com.pridalix.suzuki.pridalix;

public class HomeActivity extends BaseActivity {
}
