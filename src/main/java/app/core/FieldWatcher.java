package app.core;

/**
 * Mode 0 validates the sign-up form. Any other mode validates the invite field.
 */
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
                // Red (0xFFFF0000) below 4 characters, white otherwise. This matches the length
                // rule on submit.
                if (gameState.handleField.getText().toString().length() < 4) {
                    gameState.handleField.setTextColor(-65536);
                } else {
                    gameState.handleField.setTextColor(-1);
                }
                // An empty email field keeps its current colour.
                if (gameState.emailField.getText().length() > 0) {
                    if (gameState.emailField.getText().toString().contains("@") && gameState.emailField.getText().toString().contains(".")) {
                        gameState.emailField.setTextColor(-1);
                    } else {
                        gameState.emailField.setTextColor(-65536);
                    }
                }
                if (gameState.emailField != null && gameState.handleField != null && gameState.submitButton != null) {
                    // The thresholds match the submit handler: "@" and "." in the email, and a
                    // handle of at least 4 characters.
                    if (gameState.emailField.getText().toString().contains("@") && gameState.emailField.getText().toString().contains(".") && gameState.handleField.getText().toString().length() > 3) {
                        gameState.submitButton.setEnabled(true);
                        return;
                    } else {
                        gameState.submitButton.setEnabled(false);
                        return;
                    }
                }
                return;
            default:
                if (gameState.inviteField != null && gameState.inviteButton != null) {
                    // Enabled for text that looks like an email or is longer than 3 characters.
                    // "a@b" stays disabled.
                    if ((gameState.inviteField.getText().toString().contains("@") && gameState.inviteField.getText().toString().contains(".")) || gameState.inviteField.getText().toString().length() > 3) {
                        gameState.inviteButton.setEnabled(true);
                        return;
                    } else {
                        gameState.inviteButton.setEnabled(false);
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
