package com.obvivik;

/**
 * This interface will be implemented by a fragment, which will be used to pass data from the Host Activity to it
 *
 */
public interface FragementCommunicator {

    /**
     * Called by the host activity to push the selected item and a count into this fragment.
     */
    void passDataToFragment(int selectedItem, int lastCountFromFragment);
}
