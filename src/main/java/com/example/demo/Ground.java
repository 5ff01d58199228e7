package com.example.demo;

import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * Sol du combat : une bande du niveau du sol jusqu'au bas de la fenêtre.
 */
public class Ground {

	private double groundY;

	public Ground(Pane root, double width, double height, int offset) {
		groundY = height - offset;

		Rectangle floor = new Rectangle(width, offset);
		floor.setFill(Color.rgb(60, 40, 20));
		floor.setTranslateY(groundY);
		root.getChildren().add(floor);
	}

	public double getGroundY() {
		return groundY;
	}
}
