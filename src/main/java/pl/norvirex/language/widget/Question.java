package pl.norvirex.language.widget;

import java.util.List;

/**
 * One quiz question: the text to translate, its three answers in the order shown, and the correct
 * one among them.
 */
public class Question {

	private String question;
	private List<String> answers;
	private String correctAnswer;

	public Question(String question, List<String> answers, String correctAnswer) {
		this.question = question;
		this.answers = answers;
		this.correctAnswer = correctAnswer;
	}

	public String getQuestion() {
		return question;
	}

	public List<String> getAnswers() {
		return answers;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}
}
