package com.sylalin.app.mvpModel;

/**
 * The answer to a like on a square post (gchang.doZan). The feed flips its own like state before
 * the request, so it reads nothing from the answer; the type only says the like went through.
 */
public class GuangChangZanModel {
}
