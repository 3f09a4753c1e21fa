/*
 * Plain holder for one quiz question, filled once by its constructor; only the used flag has a
 * setter.
 */
package app.model;

import java.util.ArrayList;

/**
 * A quiz question: the picture's name, the correct answer, the four answers shown.
 */
public class BirdQuestion {
	public String imageName;
	public String correctAnswer;
	public ArrayList<String> answers;
	public boolean used;

	public BirdQuestion(String imageName, String correctAnswer, ArrayList<String> answers, boolean used) {
		this.imageName = imageName;
		this.correctAnswer = correctAnswer;
		// The caller's list is kept, not copied, so later changes to that list show through
		// getAnswers.
		this.answers = answers;
		this.used = used;
	}

	public String getImageName() {
		return imageName;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public ArrayList<String> getAnswers() {
		return answers;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
