package com.example.demo;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

/**
 * Fond d'écran du combat, étiré à la taille de la fenêtre.
 */
public class GameBackground {

	public GameBackground(String imagePath, Pane root, int width, int height) {
		ImageView background = new ImageView(new Image(getClass().getResource(imagePath).toExternalForm()));
		background.setFitWidth(width);
		background.setFitHeight(height);
		// Placé à l'index 0 pour rester derrière les HUD, ajoutés avant lui.
		root.getChildren().add(0, background);
	}
}
