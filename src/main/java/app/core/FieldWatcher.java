/*
 * Validates text fields on a GameState, running again after every edit. Mode 0 colours the join
 * form's name and email fields and enables the join button only when both are valid. Any other
 * mode enables the challenge button for input that looks like an email or is longer than three
 * characters. The other two TextWatcher callbacks do nothing.
 */
package app.core;

import android.graphics.Color;

public final class FieldWatcher implements android.text.TextWatcher {
    public final int mode;
    public final GameState screen;

    public FieldWatcher(GameState screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void afterTextChanged(android.text.Editable editable) {
        int mode = this.mode;
        GameState gameState = this.screen;
        switch (mode) {
            case 0:
                // Red below 4 characters, white otherwise. This matches the length rule on submit.
                if (gameState.teamNameInput.getText().toString().length() < 4) {
                    gameState.teamNameInput.setTextColor(Color.RED);
                } else {
                    gameState.teamNameInput.setTextColor(Color.WHITE);
                }
                // An empty email field keeps whatever colour it last had. Only non-empty text is
                // judged, by whether it contains both '@' and '.'.
                if (gameState.emailInput.getText().length() > 0) {
                    if (gameState.emailInput.getText().toString().contains("@") && gameState.emailInput.getText().toString().contains(".")) {
                        gameState.emailInput.setTextColor(Color.WHITE);
                    } else {
                        gameState.emailInput.setTextColor(Color.RED);
                    }
                }
                if (gameState.emailInput != null && gameState.teamNameInput != null && gameState.joinButton != null) {
                    if (gameState.emailInput.getText().toString().contains("@") && gameState.emailInput.getText().toString().contains(".") && gameState.teamNameInput.getText().toString().length() > 3) {
                        gameState.joinButton.setEnabled(true);
                        return;
                    } else {
                        gameState.joinButton.setEnabled(false);
                        return;
                    }
                }
                return;
            default:
                if (gameState.challengeInput != null && gameState.challengeButton != null) {
                    // Either test is enough. 'a@.' has only three characters but passes the email
                    // test, 'bobby' passes on length, and 'bob' leaves the button disabled.
                    if ((gameState.challengeInput.getText().toString().contains("@") && gameState.challengeInput.getText().toString().contains(".")) || gameState.challengeInput.getText().toString().length() > 3) {
                        gameState.challengeButton.setEnabled(true);
                        return;
                    } else {
                        gameState.challengeButton.setEnabled(false);
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
