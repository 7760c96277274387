/*
 * Subclass of AppManagerActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.AppManagerActivity;

public class LiangZiWFAppManagerActivity extends AppManagerActivity {
}
