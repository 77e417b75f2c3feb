/*
 * Stand-in for the licence key format. The maker's key format can't be had, so no key
 * content is ever accepted: matches() refuses every key, and a key is taken as expired
 * and flagged. Reading and finding the key file are real.
 */
package com.brabeza.config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class KeyFile {

    static boolean isPresent(String path) {
        return new File(path).isFile();
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)));
    }

    static boolean matches(String content, int requiredLevel) {
        return false;
    }

    static boolean isExpired(String content) {
        return true;
    }

    static boolean isFlagged(String content) {
        return true;
    }
}
