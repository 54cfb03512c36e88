/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.microchip.gfx.composer.project;

public class ProjectArchive {
}
