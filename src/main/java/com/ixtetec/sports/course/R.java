package com.ixtetec.sports.course;

/**
 * Automatically generated file. DO NOT MODIFY
 *
 */
public final class R {

    private R() {}
}
