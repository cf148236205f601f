/*
 * An empty class with no fields or methods, so no data survives a mapping onto it.
 */
package net.talvoto.pupilpad.ifs.models;

public class GeneralMessageModel {
}
