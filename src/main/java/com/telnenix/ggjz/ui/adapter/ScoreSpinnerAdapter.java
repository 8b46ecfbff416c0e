/*
 * Spinner of the scores a marker can give an item ("0" up to the item's full score). getItem
 * returns the score text, which the marking view reads back from the selected item.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;

import com.telnenix.ggjz.R;

import java.util.List;

public class ScoreSpinnerAdapter extends TextRowAdapter<String> {

    public ScoreSpinnerAdapter(Context context, List<String> data) {
        super(context, data, R.layout.spinner_text_item, R.id.tvSpinnerText);
    }

    @Override
    protected String text(String item) {
        return item;
    }
}
