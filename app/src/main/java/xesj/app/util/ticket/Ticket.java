/*
 * Validates a ticket id against a pattern and against a directory under the configured base
 * directory, then loads that directory's ticket.json and keeps its name, size text, size in bytes
 * and unit. Every check runs in the constructor in a fixed order. A bad format or a missing
 * directory throws BadTicketException. A missing 'old' subdirectory, a missing JSON file or a bad
 * JSON field throws HiddenException. Equality and hash code depend only on the id.
 */
package xesj.app.util.ticket;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.regex.Matcher;

import tools.jackson.databind.JsonNode;
import tools.jackson.databind.ObjectMapper;

import xesj.app.util.exception.BadTicketException;
import xesj.app.util.exception.HiddenException;
import xesj.app.util.main.Constant;
import xesj.app.util.main.SpBean;
import xesj.json.JsonNodeReader;
import xesj.tool.StringTool;

public class Ticket {

	private String id;
	private String name;
	private String size;
	private long sizeBytes;
	private int unit;

	/**
	 * A null id is rejected before any check, since every later path lookup builds on it.
	 */
	public Ticket(String id) throws BadTicketException {
		if (id == null) {
			throw new NullPointerException("Az 'id' paraméter nem lehet null!");
		}
		this.id = id;

		//Ellenőrzés #1
		Matcher matcher = Constant.TICKET_PATTERN.matcher(id);
		// The whole id must match the pattern before it is used as a path segment under the base
		// directory.
		if (!matcher.matches()) {
			throw new BadTicketException("A meghívó formátuma nem megfelelő!");
		}

		//Ellenőrzés #2
		if (!existDirectory()) {
			throw new BadTicketException("Érvénytelen meghívó!");
		}

		//Ellenőrzés #3
		if (!existOldDirectory()) {
			throw new HiddenException("Nem létezik 'old' alkönyvtár!");
		}

		//Ellenörzés #4
		if (!existJson()) {
			throw new HiddenException("Nem létezik 'ticket.json' fájl!");
		}

		//JSON
		Path path = Paths.get(SpBean.property().getBaseDir(), id, "ticket.json");
		// Read or parse failures from readValue are not caught here and leave the constructor.
		JsonNode jsonNode = new ObjectMapper().readValue(path.toFile(), JsonNode.class);

		JsonNodeReader jsonNodeReader = new JsonNodeReader(jsonNode);
		String jsonId = jsonNodeReader.getString("id");
		String jsonName = jsonNodeReader.getString("name");
		String jsonSize = jsonNodeReader.getString("size");
		Integer jsonUnit = jsonNodeReader.getInteger("unit");

		//Ellenőrzés #5
		HiddenException JSON_ID_READER_EXCEPTION = new HiddenException("ticket.json (id) technikai hiba!");
		// The id recorded inside the file must equal the requested id exactly, not just be
		// present.
		if ((jsonId == null) || !jsonId.equals(id)) {
			throw JSON_ID_READER_EXCEPTION;
		}

		//Ellenőrzés #6
		HiddenException JSON_NAME_READER_EXCEPTION = new HiddenException("ticket.json (name) technikai hiba!");
		if (StringTool.isNullOrEmpty(jsonName)) {
			throw JSON_NAME_READER_EXCEPTION;
		}
		name = jsonName;

		//Ellenőrzés #7
		HiddenException JSON_UNIT_READER_EXCEPTION = new HiddenException("ticket.json (unit) technikai hiba!");
		// The unit must be present and at least 1.
		if ((jsonUnit == null) || (jsonUnit < 1)) {
			throw JSON_UNIT_READER_EXCEPTION;
		}
		unit = jsonUnit;

		//Ellenőrzés #8
		HiddenException JSON_SIZE_READER_EXCEPTION = new HiddenException("ticket.json (size) technikai hiba!");
		// The size needs at least one digit plus a suffix letter, so "5M" is the shortest valid
		// form.
		if ((jsonSize == null) || (jsonSize.length() < 2)) {
			throw JSON_SIZE_READER_EXCEPTION;
		}
		char sizeKMG = jsonSize.charAt(jsonSize.length() - 1);
		if ((sizeKMG != 'K') && (sizeKMG != 'M') && (sizeKMG != 'G')) {
			throw JSON_SIZE_READER_EXCEPTION;
		}
		int sizeValue;
		try {
			// Only the text before the suffix is parsed. "12M" gives 12, while "1.5G" or "-M"
			// fails here or below.
			sizeValue = Integer.parseInt(jsonSize.substring(0, jsonSize.length() - 1));
		} catch (NumberFormatException nfe) {
			throw JSON_SIZE_READER_EXCEPTION;
		}
		if (sizeValue < 1) {
			throw JSON_SIZE_READER_EXCEPTION;
		}
		size = jsonSize;

		// Suffixes are binary multipliers computed in long to avoid int overflow. For example,
		// "5M" gives 1024 * 1024 * 5 = 5242880. The default branch cannot be reached because the
		// suffix was already checked.
		sizeBytes = switch (sizeKMG) {
			case 'K' -> 1024L * sizeValue;
			case 'M' -> 1024L * 1024L * sizeValue;
			case 'G' -> 1024L * 1024L * 1024L * sizeValue;
			default -> 0L;
		};
	}

	private boolean existDirectory() {
		Path path = Paths.get(SpBean.property().getBaseDir(), id);
		// exists() is also true when a plain file sits at this path.
		return path.toFile().exists();
	}

	private boolean existOldDirectory() {
		Path path = Paths.get(SpBean.property().getBaseDir(), id, "old");
		return path.toFile().exists();
	}

	private boolean existJson() {
		Path path = Paths.get(SpBean.property().getBaseDir(), id, "ticket.json");
		return path.toFile().exists();
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof Ticket theOther) {
			// The id is never null after construction, so this call cannot throw.
			return this.id.equals(theOther.id);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(this.id);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSize() {
		return size;
	}

	public long getSizeBytes() {
		return sizeBytes;
	}

	public int getUnit() {
		return unit;
	}

}
