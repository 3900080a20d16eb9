package com.lanrara.yaapshopping.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Action requested by a push notification: its type and the parameters p1..pN in the order they
 * were added.
 */
public class NotificationAction {

    private ActionType actionType;
    private List<String> parameters = new ArrayList<>();

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void addParameter(String parameter) {
        parameters.add(parameter);
    }

    /**
     * Numbered from 1 like the p1..pN parameters: getParameter(1) is the first one added. Null
     * when there is no parameter with that number.
     */
    public String getParameter(int number) {
        if (number < 1 || number > parameters.size()) {
            return null;
        }
        return parameters.get(number - 1);
    }
}
