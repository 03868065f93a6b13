/*
 * Draws a named rectangle on a Panel that the user can move or resize with the mouse, save to and
 * load from XML, and edit through a reusable BoxConfig dialog. movedMouseDetailObject decides
 * whether the resize guides are shown. isMouseOverResize records which border zone the cursor is
 * in as a bitmask, together with the drag start point. draggMouseDetailObject applies each drag
 * step according to that mask and keeps a 75-unit minimum size, and releasedMouseDetailObject
 * clears the mask. geometryDisabled, saved inverted as changeGeometry, suppresses the guide lines
 * and every move or resize.
 */
package graphicElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.List;

import observer.Control;
import observer.GraphicElement;
import observer.OCConfig;
import observer.Panel;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import utilities.xml_tool;

/**
 * Rechteck mit dem Namen selbst. Kann verschoben werden und auch die Größe
 * verändern.
 *
 */
public class Box extends GraphicElement {

	/* draw the resize lines while the mouse is over this element */
	boolean drawResizeLines = false;

	int randBreite = 15; // Größe des Bereichs am Fensterrand, wo das Fenster gestretcht werden kann.

	/* which border is currently resized */
	int GraphElementResizeMode = -1;

	/**
	 * Built once in the constructor and reused by every configurateElement call, which refills it
	 * with the box's current values before showing it.
	 */
	private final BoxConfig config_dialog;

	public Box(OCConfig ocConfig) {
		super(ocConfig);
		config_dialog = new BoxConfig(null, true, ocConfig);
		// The resize mode starts at -1, which matches no drag branch, and geometry changes are
		// allowed by default.
		GraphElementResizeMode = -1;
		geometryDisabled = false;
	}

	@Override
	public void closePlotter() {
	}

	@Override
	public void getAllParameterAsXml(Document xml_doc, Element xml_data) {
		// Each box becomes one child element of xml_data with type and id attributes and one text
		// child per property; setAllParameterAsXml reads the same tag names back.
		Element control = xml_doc.createElement("graphicelment");
		xml_data.appendChild(control);

		// Attribut aufbauen und anhaengen
		Attr attr_type = xml_doc.createAttribute("type");
		attr_type.setValue("graphicelement.box");
		control.setAttributeNode(attr_type);

		// Attribut aufbauen und anhaengen
		Attr attr_id = xml_doc.createAttribute("id");
		attr_id.setValue(this.getId());
		control.setAttributeNode(attr_id);

		Element name = xml_doc.createElement("name");
		name.appendChild(xml_doc.createTextNode(this.getName()));
		control.appendChild(name);

		Element pos_x = xml_doc.createElement("pos_x");
		pos_x.appendChild(xml_doc.createTextNode(String.valueOf(this.getPosX())));
		control.appendChild(pos_x);

		Element pos_y = xml_doc.createElement("pos_y");
		pos_y.appendChild(xml_doc.createTextNode(String.valueOf(this.getPosY())));
		control.appendChild(pos_y);

		Element width = xml_doc.createElement("width");
		width.appendChild(xml_doc.createTextNode(String.valueOf(this.getWidth())));
		control.appendChild(width);

		Element height = xml_doc.createElement("height");
		height.appendChild(xml_doc.createTextNode(String.valueOf(this.getHeight())));
		control.appendChild(height);

		// Only the RGB components of the background are written, so any alpha is not kept.
		Element red = xml_doc.createElement("red");
		red.appendChild(xml_doc.createTextNode(String.valueOf(color_background.getRed())));
		control.appendChild(red);
		Element green = xml_doc.createElement("green");
		green.appendChild(xml_doc.createTextNode(String.valueOf(color_background.getGreen())));
		control.appendChild(green);
		Element blue = xml_doc.createElement("blue");
		blue.appendChild(xml_doc.createTextNode(String.valueOf(color_background.getBlue())));
		control.appendChild(blue);

		// Stored as the negation of geometryDisabled, so a locked box writes false.
		Element elemChangeGeometry = xml_doc.createElement("changeGeometry");
		elemChangeGeometry.appendChild(xml_doc.createTextNode(String.valueOf(!geometryDisabled)));
		control.appendChild(elemChangeGeometry);
	}

	@Override
	public void setAllParameterAsXml(Element eElement) {
		// Each value comes from the first text node of the first element with that tag. A missing
		// tag or an empty element makes the chain throw a NullPointerException, and non-numeric
		// text throws a NumberFormatException.
		setId(eElement.getAttribute("id"));
		setName(xml_tool.XMLElementToString(eElement, "name"));
		setPosition(Integer.valueOf(eElement.getElementsByTagName("pos_x").item(0).getChildNodes().item(0).getNodeValue()), Integer.valueOf(eElement.getElementsByTagName("pos_y").item(0).getChildNodes().item(0).getNodeValue()));
		setWidth(Integer.valueOf(eElement.getElementsByTagName("width").item(0).getChildNodes().item(0).getNodeValue()));
		setHeight(Integer.valueOf(eElement.getElementsByTagName("height").item(0).getChildNodes().item(0).getNodeValue()));
		int red = Integer.valueOf(eElement.getElementsByTagName("red").item(0).getChildNodes().item(0).getNodeValue());
		int green = Integer.valueOf(eElement.getElementsByTagName("green").item(0).getChildNodes().item(0).getNodeValue());
		int blue = Integer.valueOf(eElement.getElementsByTagName("blue").item(0).getChildNodes().item(0).getNodeValue());
		color_background = new Color(red, green, blue);

		// Boolean.valueOf yields true only for the text true, ignoring case, so any other value
		// leaves geometry disabled.
		geometryDisabled = !Boolean.valueOf(eElement.getElementsByTagName("changeGeometry").item(0).getChildNodes().item(0).getNodeValue());
	}

	@Override
	public void drawDetailObject(Graphics2D g) {
		// The incoming stroke is kept so the name can be drawn with it after the thicker guide
		// stroke.
		BasicStroke normalStroke = (BasicStroke) g.getStroke();
		// Reset on every paint and set again only while drawResizeLines holds, so the flag follows
		// the hover state even when geometry is locked and no lines appear.
		selectedGraphicElement = false;
		if (drawResizeLines) {

			if (!geometryDisabled) {
				// linien zum resizen
				BasicStroke stroke = new BasicStroke((float) (1.5 * scale_factor), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
				g.setStroke(stroke);
				g.setColor(Color.BLACK);

				// links
				g.drawLine(plot_x + randBreite, plot_y + 1, plot_x + randBreite, plot_y + plot_height - 1);
				// rechts
				g.drawLine(plot_x + plot_width - randBreite - 1, plot_y + 1, plot_x + plot_width - randBreite - 1, plot_y + plot_height - 1);
				// oben
				g.drawLine(plot_x + 1, plot_y + randBreite, plot_x + plot_width - 1, plot_y + randBreite);
				// unten
				g.drawLine(plot_x + 1, plot_y + plot_height - randBreite - 1, plot_x + plot_width - 1, plot_y + plot_height - randBreite - 1);
			}

			selectedGraphicElement = true;
		}

		// Namen oben links
		g.setStroke(normalStroke);
		Font fontText = new Font(null, Font.PLAIN, 14);
		g.setFont(fontText);
		FontMetrics fm = g.getFontMetrics();
		int fontTextHeight = fm.getHeight();
		g.setColor(Color.BLACK);
		// The baseline sits one font height below the top, so the text lies inside the box, 8
		// pixels from its left edge.
		g.drawString(this.getName(), plot_x + 8, plot_y + fontTextHeight);
	}

	@Override
	public boolean isMouseOverAll(int mouse_x, int mouse_y) {
		// Bounds are inclusive and in plot coordinates, so a point exactly on an edge counts as
		// inside.
		if (mouse_x < plot_x) {
			return false;
		}
		if (mouse_x > plot_x + plot_width) {
			return false;
		}
		if (mouse_y < plot_y) {
			return false;
		}
		if (mouse_y > plot_y + plot_height) {
			return false;
		}
		return true;
	}

	/**
	 * In welchem Bereich ist die Maus? Liefert eine Bitmaske:
	 * links 1, mittig (x) 2, rechts 4, oben 8, mittig (y) 16, unten 32.
	 *
	 * @param mouse_x mouse x axis
	 * @param mouse_y mouse y axis
	 * @return Bitmaske des Bereichs
	 */
	private int getMouseOverResizeArea(int mouse_x, int mouse_y) {
		// The x and y tests are independent else-if chains, so the result holds at most one x bit
		// and one y bit. For example, with plot_x 0, plot_width 200 and randBreite 15, x 190 falls
		// in 185..200, and a y in the middle of a tall box gives 4|16 = 20, the right-edge mode. A
		// coordinate outside the box adds no bit for its axis.
		int returnValue = 0;

		if ((mouse_x >= plot_x) && (mouse_x <= plot_x + randBreite)) {
			// linker rand
			returnValue |= 1;
		} else if ((mouse_x >= (plot_x + plot_width - randBreite)) && (mouse_x <= plot_x + plot_width)) {
			// rechter rand
			returnValue |= 4;
		} else if ((mouse_x > plot_x + randBreite) && (mouse_x < (plot_x + plot_width - randBreite))) {
			// mittig, muss gesetzt sein, wenn obere oder untere seite ausgewählt ist
			returnValue |= 2;
		}

		if ((mouse_y >= plot_y) && (mouse_y <= plot_y + randBreite)) {
			// obere seite
			returnValue |= 8;
		} else if ((mouse_y >= (plot_y + plot_height - randBreite)) && (mouse_y <= plot_y + plot_height)) {
			// untere seite
			returnValue |= 0x20;
		} else if ((mouse_y > plot_y + randBreite) && (mouse_y < (plot_y + plot_height - randBreite))) {
			// mittig, muss gesetzt sein, wenn rechte oder linke  Kante ausgewählt ist
			returnValue |= 0x10;
		}
		return returnValue;
	}

	@Override
	public boolean isMouseOverResize(int mouse_x, int mouse_y) {
		// Returns false in every case; the method's effect is the recorded mode and drag start.
		// With geometry disabled, the previous mode is left as it was, while a cursor outside the
		// box resets it to -1.
		if (this.isMouseOverAll(mouse_x, mouse_y)) {
			if (!geometryDisabled) {
				GraphElementResizeMode = getMouseOverResizeArea(mouse_x, mouse_y);
				// mouse_x and mouse_y are already element coordinates (event divided by
				// scale_factor), the same kind that draggMouseDetailObject compares with.
				drag_start_x = mouse_x;
				drag_start_y = mouse_y;
			}
		} else {
			GraphElementResizeMode = -1;
		}
		return false;
	}

	@Override
	public int getCategory() {
		return -1;
	}

	@Override
	public String getType() {
		// Matches the type attribute that getAllParameterAsXml writes.
		return "graphicelement.box";
	}

	@Override
	public void keyPressedDetailObject(KeyEvent evt) {

	}

	@Override
	public void keyTypedDetailObject(KeyEvent evt) {

	}

	@Override
	public void keyReleasedDetailObject(KeyEvent evt) {

	}

	@Override
	public void clickMouseDetailObject(MouseEvent evt) {

	}

	@Override
	public void draggMouseDetailObject(MouseEvent evt) {
		if (geometryDisabled) {
			return;
		}

		// Each mode is one x bit plus one y bit from getMouseOverResizeArea: 18 centre moves the
		// box, then 20 right, 34 bottom, 36 bottom-right, 17 left, 10 top, 9 top-left, 33
		// bottom-left and 12 top-right. Any other value, including -1, matches no branch of this
		// chain.
		if (GraphElementResizeMode == 18) {
			// mitte: verschieben
			this.setPosition(this.getPosX() + (int) (evt.getX() / scale_factor) - drag_start_x, this.getPosY() + (int) (evt.getY() / scale_factor) - drag_start_y);
		} else if (GraphElementResizeMode == 20) {
			//resize fenster verbreitern
			// y breite aktuell plus im Pixel gemessene veränderung (relativ zum vorverigen punkt) korrigiert um dne skalierungsfaktor.

			this.setWidth(this.getWidth() + ((int) (evt.getX() / scale_factor) - drag_start_x));

		} else if (GraphElementResizeMode == 34) {
			// resize höhe
			this.setHeight(this.getHeight() + ((int) (evt.getY() / scale_factor) - drag_start_y));

		} else if (GraphElementResizeMode == 36) {
			// resize breite
			this.setWidth(this.getWidth() + ((int) (evt.getX() / scale_factor) - drag_start_x));

			// resize höhe
			this.setHeight(this.getHeight() + ((int) (evt.getY() / scale_factor) - drag_start_y));
		} else if (GraphElementResizeMode == 17) {
			// resize breite
			this.setWidth(this.getWidth() - ((int) (evt.getX() / scale_factor) - drag_start_x));

			//posX muss sich ändern
			this.setPosition(this.getPosX() + (int) (evt.getX() / scale_factor) - drag_start_x, this.getPosY());
		} else if (GraphElementResizeMode == 10) {
			// resize höhe
			this.setHeight(this.getHeight() - ((int) (evt.getY() / scale_factor) - drag_start_y));

			//posY muss sich ändern
			this.setPosition(this.getPosX(), this.getPosY() + (int) (evt.getY() / scale_factor) - drag_start_y);
		} else if (GraphElementResizeMode == 9) {
			// resize breite
			this.setWidth(this.getWidth() - ((int) (evt.getX() / scale_factor) - drag_start_x));

			// resize höhe
			this.setHeight(this.getHeight() - ((int) (evt.getY() / scale_factor) - drag_start_y));

			//posY und Pos X muss sich ändern
			this.setPosition(this.getPosX() + (int) (evt.getX() / scale_factor) - drag_start_x, this.getPosY() + (int) (evt.getY() / scale_factor) - drag_start_y);
		} else if (GraphElementResizeMode == 33) {
			// resize höhe und breite
			this.setHeight(this.getHeight() + ((int) (evt.getY() / scale_factor) - drag_start_y));
			// For left-edge modes, the width shrinks by the cursor's x delta while posX moves by
			// that same delta, which keeps the right edge fixed. With drag_start_x 100 and a
			// scaled event x of 90, the delta is -10, so the width grows by 10 and posX drops by
			// 10.
			this.setWidth(this.getWidth() - ((int) (evt.getX() / scale_factor) - drag_start_x));

			//pox muss sich ändern
			this.setPosition(this.getPosX() + (int) (evt.getX() / scale_factor) - drag_start_x, this.getPosY());
		} else if (GraphElementResizeMode == 12) {
			// Top-right: the width follows the x delta directly, while height and posY move by
			// opposite amounts so the bottom edge stays put.
			this.setWidth(this.getWidth() + ((int) (evt.getX() / scale_factor) - drag_start_x));
			this.setHeight(this.getHeight() - ((int) (evt.getY() / scale_factor) - drag_start_y));

			//posY muss sich ändern
			this.setPosition(this.getPosX(), this.getPosY() + (int) (evt.getY() / scale_factor) - drag_start_y);
		}

		// Mindestgröße einhalten; an der oberen oder linken Kante bleibt die gegenüberliegende stehen
		if (this.getHeight() < 75) {
			// Worked case for a top drag: height 80 dragged down by 20 becomes 60, with posY +20.
			// Here posY moves by 60 - 75 = -15 and the height becomes 75, so the bottom edge ends
			// where it was before the drag.
			if ((GraphElementResizeMode & 8) != 0) {
				this.setPosition(this.getPosX(), this.getPosY() + this.getHeight() - 75);
			}
			this.setHeight(75);
		}
		if (this.getWidth() < 75) {
			// The left edge works the same way: posX moves back by the shortfall so the right edge
			// stays fixed. For right or bottom drags, only the size is raised to 75.
			if ((GraphElementResizeMode & 1) != 0) {
				this.setPosition(this.getPosX() + this.getWidth() - 75, this.getPosY());
			}
			this.setWidth(75);
		}

		// The drag start moves to the current scaled point, so the next event applies only the new
		// increment. Without this, each event would add again the whole distance since the press.
		drag_start_x = (int) (evt.getX() / scale_factor);
		drag_start_y = (int) (evt.getY() / scale_factor);
	}

	@Override
	public void pressedMouseDetailObject(MouseEvent evt) {
	}

	/**
	 * Leaving the box hides the guides until a later mouse move over it sets them again.
	 */
	@Override
	public void exitedMouseDetailObject(MouseEvent evt) {
		// mouse out aus fenster
		drawResizeLines = false;
	}

	@Override
	public void releasedMouseDetailObject(MouseEvent evt) {
		// mouse taste losgelassen

		// bei loslassen kann nicht mehr in die resize richtungen gemovt werden! und zwar in keiner kombination!
		GraphElementResizeMode = -1;
	}

	@Override
	public void mouseWheelMovedDetailObject(MouseWheelEvent evt) {
	}

	@Override
	public void configurateElement(ActionEvent evt) {
		// Centres the dialog on screen over the panel's parent, using half of each width and
		// height.
		config_dialog.setLocation(this.getParent().getParent().getLocationOnScreen().x + this.getParent().getParent().getWidth() / 2 - config_dialog.getWidth() / 2,
				this.getParent().getParent().getLocationOnScreen().y + this.getParent().getParent().getHeight() / 2 - config_dialog.getHeight() / 2);

		config_dialog.set_device(this.getName());
		config_dialog.setColorRed(color_background.getRed());
		config_dialog.setColorGreen(color_background.getGreen());
		config_dialog.setColorBlue(color_background.getBlue());
		config_dialog.setGeometryDisabled(geometryDisabled);

		// The dialog's hash is taken before it is shown and compared after OK, so setConfChange
		// runs only when the hash differs. The values are copied back on OK either way.
		int hash_code = config_dialog.hash();
		config_dialog.setVisible(true);
		if (config_dialog.get_dialog_closed_by_okay()) {
			geometryDisabled = config_dialog.isGeometryDisabled();
			this.setName(config_dialog.get_device());

			this.color_background = new Color(config_dialog.getColorRed(), config_dialog.getColorGreen(), config_dialog.getColorBlue());

			((Panel) this.getParent()).setLoadMode();
			// Asks the parent to refresh so the new name, colour and lock state take effect on
			// screen.
			this.getParent().updateUI();
			if (hash_code != config_dialog.hash()) {
				// something has been changed
				this.setConfChange();
			}
		}
	}

	@Override
	public void movedMouseDetailObject(MouseEvent evt) {
		boolean isAnyControlTouched = false;

		// Event coordinates are divided by scale_factor to match element coordinates. A control
		// under the cursor takes priority over this box's guides.
		List<Control> ControlElementList = ((Panel) this.parent).getControlList();
		for (int index = ControlElementList.size(); index > 0; index--) {
			if (ControlElementList.get(index - 1).isMouseOverAll((int) (evt.getX() / scale_factor), (int) (evt.getY() / scale_factor))) {
				isAnyControlTouched = true;
			}
		}

		List<GraphicElement> GraphicElementList = ((Panel) this.parent).getGraphicElementList();
		for (int index = GraphicElementList.size(); index > 0; index--) {
			// This check sits inside the loop, so it clears the flag only if the graphic element
			// list is non-empty. The list is walked from last to first, and each element under the
			// cursor overwrites drawResizeLines, so the hit element with the lowest index decides.
			// If none is hit, the flag keeps its old value.
			if (isAnyControlTouched) {
				// wenn irgendein Control auch angeklickt ist, dann darf dieses hier nicht angeklickt sein
				drawResizeLines = false;
			} else if (GraphicElementList.get(index - 1).isMouseOverAll((int) (evt.getX() / scale_factor), (int) (evt.getY() / scale_factor))) {
				// Ids are compared as strings to tell whether the element under the cursor is this
				// box itself.
				if (this.getId().compareTo(GraphicElementList.get(index - 1).getId()) == 0) {
					// selektierung aktualisieren
					drawResizeLines = true;
				} else {
					drawResizeLines = false;
				}
			}
		}

	}

	@Override
	public void enteredMouseDetailObject(MouseEvent evt) {

	}

}
