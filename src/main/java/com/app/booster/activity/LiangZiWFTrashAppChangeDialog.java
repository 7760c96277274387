/*
 * Subclass of TrashAppChangeDialog with no members, inheriting all behavior unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.TrashAppChangeDialog;

public class LiangZiWFTrashAppChangeDialog extends TrashAppChangeDialog {
}
