/*
 * Handles clicks for three kinds of target, chosen by type. Type 0 is the join form on a
 * GameState, type 1 is the challenge invitation on a GameState, and any other type is a dialog
 * button on an AlertController. The join path cleans the team name into a handle, stores the
 * handle and email in preferences, starts an engine.Tractor and removes the form. The invite path
 * strips whitespace from the target handle and runs a DirectiveTask.
 */
package app.core;

import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AlertController;

import app.race.DirectiveTask;
import app.race.PeoplePrefs;

public final class ButtonClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final Object target;

    public ButtonClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Message message;
        switch (this.type) {
            case 0:
                GameState gameState = (GameState) this.target;
                // Once a submission has passed the field check, later clicks do nothing, so
                // repeated taps cannot submit twice.
                if (gameState.submitted) {
                    return;
                }
                // Both fields must be non-empty. Short names are not rejected here; they are
                // padded later, after filtering.
                if (!gameState.teamNameInput.getText().toString().equals("") && !gameState.emailInput.getText().toString().equals("") && gameState.teamNameInput.getText().toString().length() > 0) {
                    // submitted is set and the form is hidden before the email format is checked.
                    // An email without '@' or '.' therefore leaves the hidden form in place with
                    // submitted true and nothing stored.
                    gameState.submitted = true;
                    gameState.joinButton.setVisibility(View.INVISIBLE);
                    gameState.teamNameInput.setVisibility(View.INVISIBLE);
                    gameState.emailInput.setVisibility(View.INVISIBLE);
                    gameState.codeInput.setVisibility(View.INVISIBLE);
                    // Newlines become 'x' before filtering and carriage returns are dropped.
                    // Everything except letters, digits and dots is then removed and the rest is
                    // lowercased. For example, 'Red Fox!' gives 'redfox', and A, a line break,
                    // then B gives 'axb'.
                    gameState.handle = gameState.teamNameInput.getText().toString().replace("\n", "x").replace("\r", "").replaceAll("[^A-Za-z0-9.]", "").toLowerCase();
                    // Replace blocked words in the handle
                    for (int i = 0; i < gameState.blockedWords.length; i++) {
                        // This runs after lowercasing, so a blocked word matches only in
                        // lowercase. Each match becomes 'good', which can change the length
                        // checked below.
                        gameState.handle = gameState.handle.replace(gameState.blockedWords[i], "good");
                    }
                    if (gameState.emailInput.getText().toString().contains("@") && gameState.emailInput.getText().toString().contains(".")) {
                        // Measures the filtered handle. For example, "ab" becomes "teamab".
                        if (gameState.handle.length() < 4) {
                            gameState.handle = "team" + gameState.handle;
                        }
                        String emailText = gameState.emailInput.getText().toString();
                        gameState.email = emailText;
                        PeoplePrefs.putStringAsync(gameState.appContext, "email", emailText);
                        // An empty referral code is stored as the string "-1".
                        if (gameState.codeInput.getText().toString().length() > 0) {
                            gameState.referrer = gameState.codeInput.getText().toString();
                        } else {
                            gameState.referrer = "-1";
                        }
                        // The handle goes into slot 0 of handles and is saved to preferences
                        // before the engine.Tractor built with 9 is started.
                        gameState.handles[0] = gameState.handle;
                        gameState.handleSaved = true;
                        PeoplePrefs.putStringAsync(gameState.appContext, "handle", gameState.handle);
                        new engine.Tractor(gameState, 9).start();
                        gameState.container.removeView(gameState.teamNameInput);
                        gameState.container.removeView(gameState.emailInput);
                        gameState.container.removeView(gameState.codeInput);
                        gameState.container.removeView(gameState.joinButton);
                        // The form fields are nulled after their views are removed, so any later
                        // reader of these fields must expect null.
                        gameState.teamNameInput = null;
                        gameState.emailInput = null;
                        gameState.codeInput = null;
                        gameState.joinButton = null;
                        gameState.formVisible = false;
                        gameState.currentScreen = gameState.mainScreen;
                        return;
                    }
                    return;
                }
                return;
            case 1:
                GameState gameState2 = (GameState) this.target;
                String inviteText = gameState2.challengeInput.getText().toString();
                gameState2.targetHandle = inviteText;
                // The raw text is stored first, then replaced by a copy with all whitespace
                // removed. For example, ' bob smith ' becomes 'bobsmith'.
                gameState2.targetHandle = inviteText.replaceAll("\\s", "");
                // A DirectiveTask built with 30 and the game runs through runBlocking before the
                // input changes to "Sending Invitation".
                app.race.DirectiveTask.runBlocking(new DirectiveTask(30, gameState2.game));
                gameState2.challengeInput.setText("Sending Invitation");
                return;
            default:
                // Dialog button: send the button's message, then dismiss the dialog
                AlertController controller = (AlertController) this.target;
                // Each button is matched to its own template message. Message.obtain(message)
                // sends a copy, so the stored template stays usable for later clicks. A view that
                // matches no button with a message sends nothing.
                if (view == controller.mButtonPositive && (message = controller.mButtonPositiveMessage) != null) {
                    message = Message.obtain(message);
                } else if (view != controller.mButtonNegative || (message = controller.mButtonNegativeMessage) == null) {
                    if (view == controller.mButtonNeutral && (message = controller.mButtonNeutralMessage) != null) {
                        message = Message.obtain(message);
                    } else {
                        message = null;
                    }
                } else {
                    message = Message.obtain(message);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                controller.mHandler.obtainMessage(1, controller.mDialog).sendToTarget();
                return;
        }
    }
}
