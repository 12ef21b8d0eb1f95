package org.lorvaria.mediation.listener;

/**
 * Result of the network's dislike dialog.
 */
public interface DislikeListener {
    void onCancel();

    void onSelected(int position, String value);
}
