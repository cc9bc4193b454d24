// FG SDK stand-in (outside code).
package com.fivegame.fgsdk.module.e;

public enum eLogin { DANGLE }
