package com.example.demo;

import java.util.HashSet;
import java.util.Set;

import javafx.scene.Scene;

/**
 * Retient les touches enfoncées sur la scène, sous le nom de leur KeyCode en minuscules ("q",
 * "left", "space"), comme Character.assignPlayerControls les nomme.
 */
public class EventHandler {

    private final Set<String> pressedKeys = new HashSet<>();

    public void addListeners(Scene scene) {
        // setOn… remplace les gestionnaires du combat précédent et celui de l'écran d'options.
        scene.setOnKeyPressed(e -> pressedKeys.add(e.getCode().toString().toLowerCase()));
        scene.setOnKeyReleased(e -> pressedKeys.remove(e.getCode().toString().toLowerCase()));
    }

    public boolean isPressed(String key) {
        return pressedKeys.contains(key);
    }
}
