package com.miletix.filesgo.ui.result;

import android.content.Context;

import clov.ResultCardItem;

/**
 * Picks the card a result page shows when no native ad is cached: the antivirus card, except on
 * the antivirus result pages themselves, which show none.
 */
public class ResultCardFactory {

    private static final ResultCardFactory instance = new ResultCardFactory();

    public static ResultCardFactory getInstance() {
        return instance;
    }

    public ResultItem createCard(Context context, int resultType) {
        if (resultType == 305 || resultType == 315) {
            return null;
        }
        ResultItem card = new ResultCardItem();
        card.sourceTag = ResultViewFactory.getFromSource(resultType);
        return card;
    }
}
