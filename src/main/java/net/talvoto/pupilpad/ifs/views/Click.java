package net.talvoto.pupilpad.ifs.views;

/**
 * What a dialog's confirming button does.
 */
public interface Click {
    void onClick();
}
