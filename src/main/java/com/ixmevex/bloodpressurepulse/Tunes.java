package com.ixmevex.bloodpressurepulse;

public class Tunes {
    public static Tune tune;
}
