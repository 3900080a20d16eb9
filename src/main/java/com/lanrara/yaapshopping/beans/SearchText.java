/*
 * Pairs a search string with its kind, either a keyword or a previous search, where each kind
 * carries a drawable icon id. Two entries are equal when both their kind and their text match, and
 * hashCode follows the same rule.
 */
package com.lanrara.yaapshopping.beans;

import com.lanrara.yaapshopping.R;

public class SearchText {
    private Type type;
    private String text;

    public SearchText(Type type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean equals(Object anotherObject) {
        boolean result = false;
        if (anotherObject instanceof SearchText) {
            SearchText anotherSearchText = (SearchText) anotherObject;
            // Types are compared by reference, which is enough for enum constants; a null type
            // matches only another null type.
            if (anotherSearchText.type == type) {
                // A null text on the other side matches only a null text here, which avoids
                // calling equals on null.
                if (anotherSearchText.text == null) {
                    result = text == null;
                } else {
                    result = anotherSearchText.text.equals(text);
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines both fields with the usual 31 multiplier and counts null fields as 0, so
        // objects that are equal under equals also get equal hashes.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }

    public enum Type {
        KEYWORD(R.drawable.icon_list_etiqueta),
        PREVIOUS_SEARCH(R.drawable.icon_search);

        int iconId;

        Type(int iconId) {
            this.iconId = iconId;
        }

        public int getIconId() {
            return iconId;
        }
    }
}
