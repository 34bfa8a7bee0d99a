/*
 * Action that a pause-menu item runs when it is tapped.
 */
package com.zenrino.patchy;

interface Callback {
    void onSelect();
}
