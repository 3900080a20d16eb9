package com.lanrara.yaapshopping.business.response.end;

/**
 * The remote notice read by the splash before anything else: {"action", "title", "text",
 * "textButton", "deeplink"}. action "close" blocks the app; any other non-empty action shows the
 * notice and lets the app go on. Filled by hand from the JSON, so it is not a JSONResponse.
 */
public class EndOfTimesResponse {

    private String action;
    private String title;
    private String text;
    private String textButton;
    private String deeplink;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextButton() {
        return textButton;
    }

    public void setTextButton(String textButton) {
        this.textButton = textButton;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }
}
