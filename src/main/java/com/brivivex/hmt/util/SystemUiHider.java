package com.brivivex.hmt.util;

/** Hides and shows the system UI; HMTActivity only holds a reference to one. */
public class SystemUiHider {
}
