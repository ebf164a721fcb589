// Stand-in for SimpleCropView: the base of its callbacks.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError();
}
