/*
 * Progress callback for the cut client that ignores every update.
 */
package com.belviria.impl.tygm.addImageCutTest;

import ImageCut.tygm.interfase.CutCallBakI;

public class CallBackImpl implements CutCallBakI {
    @Override
    public void upadte(String statu, float rate) {
    }
}
