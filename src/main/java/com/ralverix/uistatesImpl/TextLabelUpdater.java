package com.ralverix.uistatesImpl;

/**
 * Sets the owner's douyinIspText label to the stored text when run.
 */
class TextLabelUpdater implements Runnable {
    final ResultScreen owner;
    final String text;

    TextLabelUpdater(ResultScreen owner, String s) {
        this.owner = owner;
        this.text = s;
    }

    public void run() {
        this.owner.douyinIspText.setText(this.text);
    }
}
