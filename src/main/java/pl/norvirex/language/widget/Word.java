package pl.norvirex.language.widget;

/**
 * One row of the word table: the text, its translation, a phrase using it, its group and whether
 * it is taught.
 */
public class Word {

	private int id;
	private String word;
	private String translation;
	private String phrase;
	private int idGroup;
	private int isTaught;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getTranslation() {
		return translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public String getPhrase() {
		return phrase;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public int getIdGroup() {
		return idGroup;
	}

	public void setIdGroup(int idGroup) {
		this.idGroup = idGroup;
	}

	public int getIsTaught() {
		return isTaught;
	}

	public void setIsTaught(int isTaught) {
		this.isTaught = isTaught;
	}
}
