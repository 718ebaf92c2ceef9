package pl.norvirex.language.widget;

/**
 * One row of the words_group table. active is 1 for the groups whose words are shown.
 */
public class Group {

	private int id;
	private String name;
	private int active;

	public Group() {
	}

	public Group(String name, int active) {
		this.name = name;
		this.active = active;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}
}
