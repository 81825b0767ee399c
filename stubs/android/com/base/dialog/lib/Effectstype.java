package com.base.dialog.lib;

/**
 * Stand-in for the dialog library's Effectstype: the show-animation kinds the app names.
 */
public enum Effectstype {
    /**
     * Only Fadein is defined here, while the library's enum lists many more animation kinds.
     */
    Fadein
}
