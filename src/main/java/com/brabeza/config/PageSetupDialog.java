/*
 * Builds a three-tab Swing window for paper, margin and sheet print options, and keeps those
 * options in a preference store between sessions. loadSettings reloads the paper size list from an
 * XML file and reads every stored option into the instance fields. populateFields copies those
 * fields into the controls, and validateAndSave reads the controls back, converts inches to points
 * and writes the preferences unless an entered number failed to parse. Button listeners reach the
 * private apply, print and restore paths through the static *For methods. showDialog builds the
 * window once, reuses it on later calls, and each time takes a fresh snapshot instance that the
 * restore path copies from.
 */
package com.brabeza.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Page Setup dialog window.
 * Also handles the loading and saving of settings related to page setup and
 * printing.
 */
public class PageSetupDialog {

	/**
	 * Controls created by buildContentPanel; they stay null until the first showDialog builds the
	 * panel, and populateFields and validateAndSave dereference all of them, so both need that
	 * panel to exist.
	 */
	JComboBox<String> paperSizeCombo;
	JTextField leftMarginField;
	JTextField topMarginField;
	JTextField rightMarginField;
	JTextField bottomMarginField;
	JRadioButton portraitButton;
	JRadioButton landscapeButton;
	JRadioButton percentScaleButton;
	JRadioButton fitToPagesButton;
	JTextField percentField;
	JTextField pagesField;
	JComboBox<String> pagesDirectionCombo;
	JCheckBox headingsCheckBox;
	JComboBox<String> printQualityCombo;
	JCheckBox gridlinesCheckBox;

	// string table; each entry is decoded once when the class is loaded
	private static final String[] strings = new String[] {
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")),
			decodeString(toCharsXor("")), decodeString(toCharsXor("")) };
	/**
	 * Location of the XML paper size file read by loadPaperSizes, formed by appending a table
	 * suffix to the application data root.
	 */
	private static final String paperSizesPath = AppUi.getDataRoot()
			+ decodeString(toCharsXor(""));
	/**
	 * Holds a PageFormat orientation constant, written by validateAndSave and read back from the
	 * preferences by loadSettings.
	 */
	private int orientation = 0;
	/**
	 * Separate instance built in showDialog whose constructor reads the stored preferences;
	 * restoreFromSaved copies from it, so restoring needs showDialog to have run first.
	 */
	private PageSetupDialog savedCopy = null;
	/**
	 * Shared by every instance and replaced on each loadPaperSizes call, so constructing the
	 * snapshot in showDialog also reloads the paper list.
	 */
	private static ArrayList<PaperSize> paperSizes = null;

	// last successfully loaded paper sizes, used when the file cannot be opened
	private static ArrayList<PaperSize> cachedPaperSizes = null;
	/**
	 * Margins and printable sizes are in points, computed by validateAndSave as inches times 72;
	 * paper width and height share those units because printable sizes are derived by subtracting
	 * margins from them.
	 */
	private double leftMargin = 0.0;
	private double topMargin = 0.0;
	private double printableHeight = 0.0;
	private double printableWidth = 0.0;
	private double paperWidth = 0.0;
	private double paperHeight = 0.0;
	/**
	 * Kept as text because it comes straight from the preference store; populateFields parses it
	 * to pick the combo entry.
	 */
	private String paperSizeIndex = "";
	private String printQuality = "";
	private int pagesWide = 0;
	private int percentScale = 0;
	private int pagesTall = 0;
	/**
	 * Compared against table entries to choose between percent scaling, pages wide and pages tall;
	 * validateAndSave assigns exactly those entries, so the comparisons and assignments must stay
	 * in step.
	 */
	private String scaleMode = "";
	private boolean printGridlines = false;
	private boolean printHeadings = false;
	/**
	 * Created on the first showDialog call and then hidden and shown again rather than rebuilt.
	 */
	private JFrame dialogFrame = null;
	private JFrame parentFrame = null;

	/**
	 * Class constructor.
	 */
	public PageSetupDialog() {
		// Every new instance, including the snapshot taken in showDialog, rereads the paper file
		// and all preferences; a stored numeric value that does not parse makes the constructor
		// throw.
		loadSettings();
	}

	/**
	 * Loads all paper sizes from the XML configuration file. When the file
	 * cannot be opened, the previously loaded list is returned if there is one.
	 */
	public static ArrayList<PaperSize> loadPaperSizes() {
		// The static list is replaced before reading, so after a failure part-way through the file
		// the returned list holds only the entries read before it.
		paperSizes = new ArrayList<PaperSize>();

		// This outer handler catches any failure while parsing the document or its attributes,
		// shows the exception message and logs it, then falls through to the caching step.
		try {
			FileReader fileReader = null;
			try {
				fileReader = new FileReader(paperSizesPath);
			} catch (FileNotFoundException e) {
				// When the file cannot be opened, a non-empty list from an earlier successful load
				// is returned silently; that list becomes the shared static list as well.
				if ((null != cachedPaperSizes) && (cachedPaperSizes.size() > 0)) {
					paperSizes = cachedPaperSizes;
					return paperSizes;
				}

				// With no earlier list to fall back on, the user is told the file is missing, the
				// event is logged and an empty list is returned.
				String msg = paperSizesPath + strings[69];
				Dialogs.showMessage(msg);
				reportError(strings[64], msg);
				return paperSizes;
			}
			InputSource is = new InputSource(fileReader);
			SAXBuilder saxBuilder = new SAXBuilder();
			// Turning off both external entity features keeps the SAX parser from loading outside
			// resources that the document might reference.
			saxBuilder.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			saxBuilder.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			Document jdomDocument = saxBuilder.build(is);
			Element rootElement = jdomDocument.getRootElement();
			// Each child of the root with the table-named tag describes one paper size; other
			// children are ignored.
			List<Element> children = rootElement.getChildren(strings[67]);
			int max = children.size();
			int i = 0;
			do {
				if ((i >= max)) {
					break;
				}

				Element element = children.get(i);

				// A missing name or code attribute leaves the value as an empty string and the
				// entry is still added.
				Attribute nameAtt = element.getAttribute(strings[71]);
				String name = "";
				if (null != nameAtt) {
					name = nameAtt.getValue();
				}

				Attribute codeAtt = element.getAttribute(strings[66]);
				String code = "";
				if (null != codeAtt) {
					code = codeAtt.getValue();
				}

				Attribute widthAtt = element.getAttribute(strings[65]);
				String width = "";
				if (null != widthAtt) {
					width = widthAtt.getValue();
				}
				// Width and height must be integer text; a missing or non-integer value throws
				// here, ending the loop through the outer handler with the earlier entries kept.
				int widthVal = Integer.parseInt(width);

				Attribute heightAtt = element.getAttribute(strings[70]);
				String height = "";
				if (null != heightAtt) {
					height = heightAtt.getValue();
				}
				int heightVal = Integer.parseInt(height);

				PaperSize paperSize = new PaperSize(name, code, widthVal, heightVal);
				paperSizes.add(paperSize);
				i += 1;
			} while (true);

			// A successful read logs the number of sizes loaded through the same logging helper
			// used for errors.
			String msg = strings[68] + paperSizes.size();
			reportError(strings[64], msg);
		} catch (Exception e) {
			Dialogs.showMessage(e.getMessage());
			// The log line joins a prefix, the exception message, a separator and the exception
			// class name.
			String msg = strings[63] + e.getMessage() + strings[37]
					+ e.getClass().getName();
			reportError(strings[64], msg);
		}

		// The cache is refreshed only with a non-empty list, so a failed or empty read never wipes
		// the fallback; a partly read list does replace it.
		if ((null != paperSizes) && (paperSizes.size() > 0)) {
			cachedPaperSizes = paperSizes;
		}

		return paperSizes;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int i) {
		orientation = i;
	}

	/**
	 * Returns value for any margin.
	 */
	public double getLeftMargin() {
		return leftMargin;
	}

	public double getTopMargin() {
		return topMargin;
	}

	public double getPrintableHeight() {
		return printableHeight;
	}

	public double getPrintableWidth() {
		return printableWidth;
	}

	/**
	 * Returns value for any paper size attribute.
	 */
	public double getPaperHeight() {
		return paperHeight;
	}

	public double getPaperWidth() {
		return paperWidth;
	}

	public String getPaperSizeIndex() {
		return paperSizeIndex;
	}

	public String getScaleMode() {
		return scaleMode;
	}

	public int getPercentScale() {
		return percentScale;
	}

	public int getPagesWide() {
		return pagesWide;
	}

	public int getPagesTall() {
		return pagesTall;
	}

	public String getPrintQuality() {
		return printQuality;
	}

	public boolean isPrintGridlines() {
		return printGridlines;
	}

	public boolean isPrintHeadings() {
		return printHeadings;
	}

	public boolean isPercentScaling() {
		// Compares against the localized form of the table entry, the same form validateAndSave
		// stores for percent mode, while isPagesTall below compares against the raw entry.
		return scaleMode.equals(Messages.getString(strings[29]));
	}

	public boolean isPagesTall() {
		return scaleMode.equals(strings[28]);
	}

	public void hideDialog() {
		// Hiding instead of disposing keeps the frame and its controls for the next showDialog;
		// both null checks let this run before the window was ever shown.
		if (dialogFrame != null) {
			dialogFrame.setVisible(false);
		}
		if (parentFrame != null) {
			// The parent is revalidated and repainted so it redraws after the dialog is hidden.
			parentFrame.validate();
			parentFrame.repaint();
		}
	}

	/**
	 * Displays the Page Setup dialog.
	 */
	public int showDialog(JFrame parent) {
		// Recorded so hideDialog can repaint the caller's window.
		parentFrame = parent;

		int x = 0;
		int y = 0;
		// Only the first call creates the frame, listener and controls; later calls skip straight
		// to reloading and showing.
		if (dialogFrame == null) {
			dialogFrame = new JFrame(Messages.getString(strings[30]));
			dialogFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			dialogFrame.setIconImage(new ImageIcon(AppUi.getAppIcon()).getImage());
			dialogFrame.addWindowListener(new DialogWindowListener(this));
			JPanel contentPane = buildContentPanel();
			dialogFrame.setContentPane(contentPane);

			int stagger = 35;
			// Placement is taken from the main application frame, not from the parent argument,
			// offset by 35 pixels on each axis.
			Point pos = AppContext.mainFrame.getLocation();
			x = (int) ((pos.getX() + stagger));
			y = (int) ((pos.getY() + stagger));
			dialogFrame.setLocation(x, y);

			double fontFactor = 1.0;
			if (AppUi.isLocaleSupported()) {
				fontFactor = 1.2;
			}

			// Width grows by the font scale and by an extra factor of 1.2 when
			// AppUi.isLocaleSupported is true; height grows only by the font scale. With font
			// scale 1.0 and a supported locale the frame is 420 by 290.
			x = (int) (350 * AppUi.getFontScale() * fontFactor);
			y = (int) (290 * AppUi.getFontScale());
			dialogFrame.setSize(x, y);
		}

		// Reloading on every call makes the controls show the stored values, dropping any unsaved
		// edits from the last time the window was open.
		loadSettings();
		populateFields();
		dialogFrame.setVisible(true);
		dialogFrame.validate();

		// snapshot of the stored settings, used to restore them on cancel
		savedCopy = new PageSetupDialog();

		// The result is 0 on every path.
		return 0;
	}

	private Vector<String> paperSizeNames() {
		// Names are added in list order, so combo index i names paperSizes entry i;
		// validateAndSave relies on that match when it looks up the selected size.
		Vector<String> result = new Vector<String>();
		int max = paperSizes.size();
		int i = 0;
		do {
			if ((i >= max)) {
				break;
			}

			PaperSize paperSize = paperSizes.get(i);
			result.add(paperSize.getName());
			i += 1;
		} while (true);

		return result;
	}

	private JPanel buildContentPanel() {
		// Lays out the Paper, Margins and Sheet tabs above a row of four buttons; the constraints
		// objects are reused, which is why every field is set again before each control is added.
		JPanel panel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(gridbag);

		JTabbedPane tabbedPane = new JTabbedPane();

		// *******************************************************************************

		JPanel paperPanel = new JPanel();
		// Puts the percent and fit-to-pages buttons in one group so selecting one clears the
		// other.
		ButtonGroup bgScaling = new ButtonGroup();

		GridBagLayout gridbagPaper = new GridBagLayout();
		GridBagConstraints cPaper = new GridBagConstraints();
		paperPanel.setLayout(gridbagPaper);

		JLabel label = new JLabel(Messages.getString(strings[12]));
		cPaper.gridx = 1;
		cPaper.gridy = 1;
		cPaper.gridwidth = 1;
		cPaper.gridheight = 1;
		cPaper.fill = GridBagConstraints.NONE;
		cPaper.weightx = 0.0;
		cPaper.weighty = 0.0;
		cPaper.anchor = GridBagConstraints.WEST;
		cPaper.insets = new Insets(15, 5, 0, 0);
		gridbagPaper.setConstraints(label, cPaper);
		paperPanel.add(label);

		label = new JLabel(Messages.getString(strings[18]));
		cPaper.gridx = 1;
		cPaper.gridy = 2;
		cPaper.gridwidth = 1;
		cPaper.gridheight = 1;
		cPaper.fill = GridBagConstraints.NONE;
		cPaper.weightx = 0.0;
		cPaper.weighty = 0.0;
		cPaper.anchor = GridBagConstraints.WEST;
		cPaper.insets = new Insets(10, 5, 0, 0);
		gridbagPaper.setConstraints(label, cPaper);
		paperPanel.add(label);

		label = new JLabel(Messages.getString(strings[13]));
		cPaper.gridx = 1;
		cPaper.gridy = 3;
		cPaper.gridwidth = 1;
		cPaper.gridheight = 1;
		cPaper.fill = GridBagConstraints.NONE;
		cPaper.weightx = 0.0;
		cPaper.weighty = 0.0;
		cPaper.anchor = GridBagConstraints.WEST;
		cPaper.insets = new Insets(10, 5, 0, 0);
		gridbagPaper.setConstraints(label, cPaper);
		paperPanel.add(label);

		paperSizeCombo = new JComboBox<String>(this.paperSizeNames());
		cPaper.gridx = 2;
		cPaper.gridy = 1;
		cPaper.gridwidth = 1;
		cPaper.gridheight = 1;
		cPaper.fill = GridBagConstraints.NONE;
		cPaper.weightx = 0.0;
		cPaper.weighty = 0.0;
		cPaper.anchor = GridBagConstraints.WEST;
		cPaper.insets = new Insets(15, 0, 0, 0);
		gridbagPaper.setConstraints(paperSizeCombo, cPaper);
		paperPanel.add(paperSizeCombo);

		percentScaleButton = new JRadioButton(Messages.getString(strings[15]) + " ");
		bgScaling.add(percentScaleButton);
		cPaper.gridx = 1;
		cPaper.gridy = 4;
		cPaper.gridwidth = 1;
		cPaper.gridheight = 1;
		cPaper.fill = GridBagConstraints.NONE;
		cPaper.weightx = 0.0;
		cPaper.weighty = 0.0;
		cPaper.anchor = GridBagConstraints.WEST;
		cPaper.insets = new Insets(10, 15, 0, 0);
		gridbagPaper.setConstraints(percentScaleButton, cPaper);
		paperPanel.add(percentScaleButton);

		fitToPagesButton = new JRadioButton(Messages.getString(strings[1]));
		// Fit-to-pages is the initial choice, later overridden by populateFields from the stored
		// scale mode.
		fitToPagesButton.setSelected(true);
		bgScaling.add(fitToPagesButton);
		cPaper.gridx = 1;
		cPaper.gridy = 5;
		cPaper.gridwidth = 1;
		cPaper.gridheight = 1;
		cPaper.fill = GridBagConstraints.NONE;
		cPaper.weightx = 0.0;
		cPaper.weighty = 0.0;
		cPaper.anchor = GridBagConstraints.WEST;
		cPaper.insets = new Insets(3, 15, 20, 0);
		gridbagPaper.setConstraints(fitToPagesButton, cPaper);
		paperPanel.add(fitToPagesButton);

		JPanel orientationPanel = new JPanel();
		// Portrait and landscape share a separate group; portrait starts selected until
		// populateFields sets the stored choice.
		ButtonGroup bgOrientation = new ButtonGroup();

		GridBagLayout gridbagOrientation = new GridBagLayout();
		GridBagConstraints cOrientation = new GridBagConstraints();
		orientationPanel.setLayout(gridbagOrientation);

		portraitButton = new JRadioButton(Messages.getString(strings[27]));
		portraitButton.setSelected(true);
		bgOrientation.add(portraitButton);
		cOrientation.gridx = 0;
		cOrientation.gridy = 0;
		cOrientation.gridwidth = 3;
		cOrientation.gridheight = 1;
		cOrientation.fill = GridBagConstraints.NONE;
		cOrientation.weightx = 1.0;
		cOrientation.weighty = 0.0;
		cOrientation.anchor = GridBagConstraints.WEST;
		gridbagOrientation.setConstraints(portraitButton, cOrientation);
		orientationPanel.add(portraitButton);

		landscapeButton = new JRadioButton(Messages.getString(strings[17]));
		bgOrientation.add(landscapeButton);
		cOrientation.gridx = 3;
		cOrientation.gridy = 0;
		cOrientation.gridwidth = 2;
		cOrientation.gridheight = 1;
		cOrientation.fill = GridBagConstraints.NONE;
		cOrientation.weightx = 1.0;
		cOrientation.weighty = 0.0;
		cOrientation.anchor = GridBagConstraints.WEST;
		cOrientation.insets = new Insets(0, 15, 0, 0);
		gridbagOrientation.setConstraints(landscapeButton, cOrientation);
		orientationPanel.add(landscapeButton);

		// The orientation subpanel sits in column 2 of the second row, beside the second label.
		cPaper.gridx = 2;
		cPaper.gridy = 2;
		cPaper.gridwidth = 1;
		cPaper.gridheight = 1;
		cPaper.fill = GridBagConstraints.NONE;
		cPaper.weightx = 0.0;
		cPaper.weighty = 0.0;
		cPaper.anchor = GridBagConstraints.NORTHWEST;
		cPaper.insets = new Insets(10, 0, 0, 0);
		gridbagPaper.setConstraints(orientationPanel, cPaper);
		paperPanel.add(orientationPanel);

		JPanel percentPanel = new JPanel();
		GridBagLayout gridbagPercent = new GridBagLayout();
		GridBagConstraints cPercent = new GridBagConstraints();
		percentPanel.setLayout(gridbagPercent);

		percentField = new JTextField();
		cPercent.gridx = 0;
		cPercent.gridy = 0;
		cPercent.gridwidth = 1;
		cPercent.gridheight = 1;
		cPercent.fill = GridBagConstraints.HORIZONTAL;
		cPercent.weightx = 1.0;
		cPercent.weighty = 0.0;
		cPercent.anchor = GridBagConstraints.WEST;
		cPercent.insets = new Insets(0, 5, 0, 0);
		gridbagPercent.setConstraints(percentField, cPercent);
		percentPanel.add(percentField);

		label = new JLabel(Messages.getString(strings[6]));
		cPercent.gridx = 1;
		cPercent.gridy = 0;
		cPercent.gridwidth = 1;
		cPercent.gridheight = 1;
		cPercent.fill = GridBagConstraints.NONE;
		cPercent.weightx = 0.0;
		cPercent.weighty = 0.0;
		cPercent.anchor = GridBagConstraints.WEST;
		cPercent.insets = new Insets(0, 5, 0, 0);
		gridbagPercent.setConstraints(label, cPercent);
		percentPanel.add(label);

		// The percent field and its label go in column 2 of row 4, level with the percent radio
		// button.
		cPaper.gridx = 2;
		cPaper.gridy = 4;
		cPaper.gridwidth = 1;
		cPaper.gridheight = 1;
		cPaper.fill = GridBagConstraints.HORIZONTAL;
		cPaper.weightx = 0.0;
		cPaper.weighty = 0.0;
		cPaper.anchor = GridBagConstraints.NORTHWEST;
		cPaper.insets = new Insets(10, 0, 0, 0);
		gridbagPaper.setConstraints(percentPanel, cPaper);
		paperPanel.add(percentPanel);

		JPanel pagesPanel = new JPanel();
		GridBagLayout gridbagPages = new GridBagLayout();
		GridBagConstraints cPages = new GridBagConstraints();
		pagesPanel.setLayout(gridbagPages);

		pagesField = new JTextField();
		cPages.gridx = 0;
		cPages.gridy = 0;
		cPages.gridwidth = 1;
		cPages.gridheight = 1;
		cPages.fill = GridBagConstraints.HORIZONTAL;
		cPages.weightx = 1.0;
		cPages.weighty = 0.0;
		cPages.anchor = GridBagConstraints.WEST;
		cPages.insets = new Insets(0, 5, 20, 0);
		gridbagPages.setConstraints(pagesField, cPages);
		pagesPanel.add(pagesField);

		// The direction combo has two entries; validateAndSave reads index 0 as pages wide and any
		// other index as pages tall, and populateFields selects them the same way.
		String[] sNames = new String[] { Messages.getString(strings[3]),
				Messages.getString(strings[8]) };
		pagesDirectionCombo = new JComboBox<String>(sNames);
		cPages.gridx = 1;
		cPages.gridy = 0;
		cPages.gridwidth = 1;
		cPages.gridheight = 1;
		cPages.fill = GridBagConstraints.HORIZONTAL;
		cPages.weightx = 1.0;
		cPages.weighty = 0.0;
		cPages.anchor = GridBagConstraints.WEST;
		cPages.insets = new Insets(0, 5, 20, 0);
		gridbagPages.setConstraints(pagesDirectionCombo, cPages);
		pagesPanel.add(pagesDirectionCombo);

		cPaper.gridx = 2;
		cPaper.gridy = 5;
		cPaper.gridwidth = 1;
		cPaper.gridheight = 1;
		cPaper.fill = GridBagConstraints.HORIZONTAL;
		cPaper.weightx = 0.0;
		cPaper.weighty = 0.0;
		cPaper.anchor = GridBagConstraints.NORTHWEST;
		cPaper.insets = new Insets(3, 0, 0, 0);
		gridbagPaper.setConstraints(pagesPanel, cPaper);
		paperPanel.add(pagesPanel);

		tabbedPane.addTab(Messages.getString(strings[19]), paperPanel);

		// *******************************************************************************

		JPanel marginsPanel = new JPanel();
		// Left and top fields sit in column 4 and right and bottom in column 9, each next to its
		// label in rows 2 and 3.
		GridBagLayout gridbagMargins = new GridBagLayout();
		GridBagConstraints cMargins = new GridBagConstraints();
		marginsPanel.setLayout(gridbagMargins);

		JLabel marginsLabel = new JLabel(Messages.getString(strings[24]));
		cMargins.gridx = 2;
		cMargins.gridy = 1;
		cMargins.gridwidth = 5;
		cMargins.gridheight = 1;
		cMargins.fill = GridBagConstraints.NONE;
		cMargins.weightx = 0.0;
		cMargins.weighty = 0.0;
		cMargins.anchor = GridBagConstraints.WEST;
		cMargins.insets = new Insets(10, 10, 10, 0);
		gridbagMargins.setConstraints(marginsLabel, cMargins);
		marginsPanel.add(marginsLabel);

		marginsLabel = new JLabel(Messages.getString(strings[5]));
		cMargins.gridx = 2;
		cMargins.gridy = 2;
		cMargins.gridwidth = 2;
		cMargins.gridheight = 1;
		cMargins.fill = GridBagConstraints.NONE;
		cMargins.weightx = 0.0;
		cMargins.weighty = 0.0;
		cMargins.anchor = GridBagConstraints.NORTH;
		cMargins.insets = new Insets(10, 15, 0, 0);
		gridbagMargins.setConstraints(marginsLabel, cMargins);
		marginsPanel.add(marginsLabel);

		marginsLabel = new JLabel(Messages.getString(strings[9]));
		cMargins.gridx = 2;
		cMargins.gridy = 3;
		cMargins.gridwidth = 2;
		cMargins.gridheight = 1;
		cMargins.fill = GridBagConstraints.NONE;
		cMargins.weightx = 0.0;
		cMargins.weighty = 0.0;
		cMargins.anchor = GridBagConstraints.WEST;
		cMargins.insets = new Insets(10, 15, 0, 0);
		gridbagMargins.setConstraints(marginsLabel, cMargins);
		marginsPanel.add(marginsLabel);

		leftMarginField = new JTextField();
		cMargins.gridx = 4;
		cMargins.gridy = 2;
		cMargins.gridwidth = 3;
		cMargins.gridheight = 1;
		cMargins.fill = GridBagConstraints.HORIZONTAL;
		cMargins.weightx = 1.0;
		cMargins.weighty = 0.0;
		cMargins.anchor = GridBagConstraints.WEST;
		cMargins.insets = new Insets(10, 5, 0, 0);
		gridbagMargins.setConstraints(leftMarginField, cMargins);
		marginsPanel.add(leftMarginField);

		topMarginField = new JTextField();
		cMargins.gridx = 4;
		cMargins.gridy = 3;
		cMargins.gridwidth = 3;
		cMargins.gridheight = 1;
		cMargins.fill = GridBagConstraints.HORIZONTAL;
		cMargins.weightx = 1.0;
		cMargins.weighty = 0.0;
		cMargins.anchor = GridBagConstraints.WEST;
		cMargins.insets = new Insets(10, 5, 0, 0);
		gridbagMargins.setConstraints(topMarginField, cMargins);
		marginsPanel.add(topMarginField);

		marginsLabel = new JLabel(Messages.getString(strings[2]));
		cMargins.gridx = 7;
		cMargins.gridy = 2;
		cMargins.gridwidth = 2;
		cMargins.gridheight = 1;
		cMargins.fill = GridBagConstraints.NONE;
		cMargins.weightx = 0.0;
		cMargins.weighty = 0.0;
		cMargins.anchor = GridBagConstraints.WEST;
		cMargins.insets = new Insets(10, 15, 0, 0);
		gridbagMargins.setConstraints(marginsLabel, cMargins);
		marginsPanel.add(marginsLabel);

		marginsLabel = new JLabel(Messages.getString(strings[23]));
		cMargins.gridx = 7;
		cMargins.gridy = 3;
		cMargins.gridwidth = 2;
		cMargins.gridheight = 1;
		cMargins.fill = GridBagConstraints.NONE;
		cMargins.weightx = 0.0;
		cMargins.weighty = 0.0;
		cMargins.anchor = GridBagConstraints.WEST;
		cMargins.insets = new Insets(10, 15, 0, 0);
		gridbagMargins.setConstraints(marginsLabel, cMargins);
		marginsPanel.add(marginsLabel);

		rightMarginField = new JTextField();
		cMargins.gridx = 9;
		cMargins.gridy = 2;
		cMargins.gridwidth = 2;
		cMargins.gridheight = 1;
		cMargins.fill = GridBagConstraints.HORIZONTAL;
		cMargins.weightx = 1.0;
		cMargins.weighty = 0.0;
		cMargins.anchor = GridBagConstraints.WEST;
		cMargins.insets = new Insets(10, 5, 0, 0);
		gridbagMargins.setConstraints(rightMarginField, cMargins);
		marginsPanel.add(rightMarginField);

		bottomMarginField = new JTextField();
		cMargins.gridx = 9;
		cMargins.gridy = 3;
		cMargins.gridwidth = 2;
		cMargins.gridheight = 1;
		cMargins.fill = GridBagConstraints.HORIZONTAL;
		cMargins.weightx = 1.0;
		cMargins.weighty = 0.0;
		cMargins.anchor = GridBagConstraints.WEST;
		cMargins.insets = new Insets(10, 5, 0, 0);
		gridbagMargins.setConstraints(bottomMarginField, cMargins);
		marginsPanel.add(bottomMarginField);

		tabbedPane.addTab(Messages.getString(strings[25]), marginsPanel);

		// *******************************************************************************

		JPanel sheetPanel = new JPanel();
		// Sheet options stack by gridy: headings in row 2, gridlines in row 3 and the quality row
		// in row 4, whatever order they are added in.
		GridBagLayout gridbagSheet = new GridBagLayout();
		GridBagConstraints cSheet = new GridBagConstraints();
		sheetPanel.setLayout(gridbagSheet);

		headingsCheckBox = new JCheckBox(Messages.getString(strings[20]));
		headingsCheckBox.setSelected(true);
		cSheet.gridx = 2;
		cSheet.gridy = 2;
		cSheet.gridwidth = 1;
		cSheet.gridheight = 1;
		cSheet.fill = GridBagConstraints.NONE;
		cSheet.weightx = 0.0;
		cSheet.weighty = 0.0;
		cSheet.anchor = GridBagConstraints.WEST;
		cSheet.insets = new Insets(10, 20, 0, 0);
		gridbagSheet.setConstraints(headingsCheckBox, cSheet);
		sheetPanel.add(headingsCheckBox);

		JPanel qualityPanel = new JPanel();
		GridBagLayout gridbagQuality = new GridBagLayout();
		GridBagConstraints cQuality = new GridBagConstraints();
		qualityPanel.setLayout(gridbagQuality);

		label = new JLabel(Messages.getString(strings[22]));
		cQuality.gridx = 0;
		cQuality.gridy = 0;
		cQuality.gridwidth = 1;
		cQuality.gridheight = 1;
		cQuality.fill = GridBagConstraints.NONE;
		cQuality.weightx = 0.0;
		cQuality.weighty = 0.0;
		cQuality.anchor = GridBagConstraints.WEST;
		gridbagQuality.setConstraints(label, cQuality);
		qualityPanel.add(label);

		sNames = new String[] { Messages.getString(strings[4]),
				Messages.getString(strings[16]) };
		// populateFields selects an entry here by its text, so the stored print quality must equal
		// one of these two labels exactly or the selection stays where it was.
		printQualityCombo = new JComboBox<String>(sNames);
		cQuality.gridx = 1;
		cQuality.gridy = 0;
		cQuality.gridwidth = 1;
		cQuality.gridheight = 1;
		cQuality.fill = GridBagConstraints.NONE;
		cQuality.weightx = 0.0;
		cQuality.weighty = 0.0;
		cQuality.anchor = GridBagConstraints.WEST;
		cQuality.insets = new Insets(0, 10, 0, 0);
		gridbagQuality.setConstraints(printQualityCombo, cQuality);
		qualityPanel.add(printQualityCombo);

		label = new JLabel(Messages.getString(strings[10]));
		cQuality.gridx = 2;
		cQuality.gridy = 0;
		cQuality.gridwidth = 1;
		cQuality.gridheight = 1;
		cQuality.fill = GridBagConstraints.HORIZONTAL;
		cQuality.weightx = 1.0;
		cQuality.weighty = 1.0;
		cQuality.anchor = GridBagConstraints.NORTH;
		cQuality.insets = new Insets(0, 10, 0, 0);
		gridbagQuality.setConstraints(label, cQuality);
		qualityPanel.add(label);

		cSheet.gridx = 2;
		cSheet.gridy = 4;
		cSheet.gridwidth = 1;
		cSheet.gridheight = 1;
		cSheet.fill = GridBagConstraints.NONE;
		cSheet.weightx = 0.0;
		cSheet.weighty = 0.0;
		cSheet.anchor = GridBagConstraints.NORTHWEST;
		cSheet.insets = new Insets(10, 22, 0, 0);
		gridbagSheet.setConstraints(qualityPanel, cSheet);
		sheetPanel.add(qualityPanel);

		gridlinesCheckBox = new JCheckBox(Messages.getString(strings[21]));
		cSheet.gridx = 2;
		cSheet.gridy = 3;
		cSheet.gridwidth = 1;
		cSheet.gridheight = 1;
		cSheet.fill = GridBagConstraints.HORIZONTAL;
		cSheet.weightx = 1.0;
		cSheet.weighty = 0.0;
		cSheet.anchor = GridBagConstraints.NORTH;
		cSheet.insets = new Insets(10, 20, 0, 0);
		gridbagSheet.setConstraints(gridlinesCheckBox, cSheet);
		sheetPanel.add(gridlinesCheckBox);

		tabbedPane.addTab(Messages.getString(strings[0]), sheetPanel);

		// *******************************************************************************

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(tabbedPane, c);
		panel.add(tabbedPane);

		JPanel bottomPanel = new JPanel();
		GridBagLayout bottomGridbag = new GridBagLayout();
		GridBagConstraints bottomConstraints = new GridBagConstraints();
		bottomPanel.setLayout(bottomGridbag);

		// Buttons run left to right in columns 0 to 3; their listeners are attached below, after
		// all controls exist.
		JButton okButton = new JButton(Messages.getString(strings[11]));
		bottomConstraints.gridx = 0;
		bottomConstraints.gridy = 0;
		bottomConstraints.gridwidth = 1;
		bottomConstraints.gridheight = 1;
		bottomConstraints.fill = GridBagConstraints.NONE;
		bottomConstraints.weightx = 0.0;
		bottomConstraints.weighty = 0.0;
		bottomConstraints.anchor = GridBagConstraints.NORTH;
		bottomConstraints.insets = new Insets(10, 7, 0, 7);
		bottomGridbag.setConstraints(okButton, bottomConstraints);
		bottomPanel.add(okButton);

		JButton optionsButton = new JButton(Messages.getString(strings[26]));
		bottomConstraints.gridx = 1;
		bottomConstraints.gridy = 0;
		bottomConstraints.gridwidth = 1;
		bottomConstraints.gridheight = 1;
		bottomConstraints.fill = GridBagConstraints.NONE;
		bottomConstraints.weightx = 0.0;
		bottomConstraints.weighty = 0.0;
		bottomConstraints.anchor = GridBagConstraints.NORTH;
		bottomConstraints.insets = new Insets(10, 7, 0, 7);
		bottomGridbag.setConstraints(optionsButton, bottomConstraints);
		bottomPanel.add(optionsButton);

		JButton cancelButton = new JButton(Messages.getString(strings[7]));
		bottomConstraints.gridx = 2;
		bottomConstraints.gridy = 0;
		bottomConstraints.gridwidth = 1;
		bottomConstraints.gridheight = 1;
		bottomConstraints.fill = GridBagConstraints.NONE;
		bottomConstraints.weightx = 0.0;
		bottomConstraints.weighty = 0.0;
		bottomConstraints.anchor = GridBagConstraints.NORTH;
		bottomConstraints.insets = new Insets(10, 7, 0, 7);
		bottomGridbag.setConstraints(cancelButton, bottomConstraints);
		bottomPanel.add(cancelButton);

		JButton printButton = new JButton(Messages.getString(strings[14]));
		bottomConstraints.gridx = 3;
		bottomConstraints.gridy = 0;
		bottomConstraints.gridwidth = 1;
		bottomConstraints.gridheight = 1;
		bottomConstraints.fill = GridBagConstraints.NONE;
		bottomConstraints.weightx = 0.0;
		bottomConstraints.weighty = 0.0;
		bottomConstraints.anchor = GridBagConstraints.NORTH;
		bottomConstraints.insets = new Insets(10, 7, 0, 7);
		bottomGridbag.setConstraints(printButton, bottomConstraints);
		bottomPanel.add(printButton);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTH;
		gridbag.setConstraints(bottomPanel, c);
		panel.add(bottomPanel);

		// Each listener is given this instance and calls back through the static *For methods,
		// since the apply and restore methods are private.
		cancelButton.addActionListener(new CancelButtonListener(this));
		printButton.addActionListener(new PrintButtonListener(this));
		optionsButton.addActionListener(new OptionsButtonListener(this));
		okButton.addActionListener(new OkButtonListener(this));

		// Attaches a RangeInputVerifier built with the bounds 1 and 100 to the percent field; the
		// pages field gets no verifier.
		percentField.setInputVerifier(new RangeInputVerifier(1, 100));

		// Runs only after every control exists, because populateFields touches all of them;
		// showDialog calls it again after reloading settings.
		populateFields();

		return panel;
	}

	/**
	 * Initializes controls from the current settings.
	 */
	private void populateFields() {
		if ((paperSizeIndex == null) || (paperSizeIndex.length() == 0)) {
			paperSizeIndex = "";
		}
		// The parsed index has to be within the combo's range, since JComboBox.setSelectedIndex
		// throws IllegalArgumentException for an index below -1 or at or beyond the entry count.
		paperSizeCombo.setSelectedIndex(Integer.parseInt(paperSizeIndex));

		// margins are stored in points (1/72 inch) and shown in inches
		double leftInches = leftMargin / 72.0;
		double topInches = topMargin / 72.0;
		double rightInches = 0.0;
		// The right margin is not stored; it is what remains of the paper width after the
		// printable width and left margin. With paper width 612, printable width 468 and left
		// margin 72, it is 72 points, shown as 1. A zero paper width forces it to 0.
		if (paperWidth != 0.0) {
			rightInches = ((paperWidth - printableWidth) - leftMargin) / 72.0;
		}
		// The bottom margin is derived the same way from the paper height, printable height and
		// top margin.
		double bottomInches = ((paperHeight - printableHeight) - topMargin) / 72.0;
		DecimalFormat df = new DecimalFormat();
		// Shows at most two decimals and drops trailing zeros, so 54 points shows as 0.75 and 72
		// points as 1; parseMargin reads the text back with the same default DecimalFormat.
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(0);

		leftMarginField.setText(df.format(leftInches));
		topMarginField.setText(df.format(topInches));
		rightMarginField.setText(df.format(rightInches));
		bottomMarginField.setText(df.format(bottomInches));
		// Orientation is inferred from the stored paper dimensions: validateAndSave swaps width
		// and height for landscape, so a wider-than-tall page shows as landscape and a square page
		// as portrait.
		if (paperWidth > paperHeight) {
			landscapeButton.setSelected(true);
			portraitButton.setSelected(false);
		} else {
			portraitButton.setSelected(true);
			landscapeButton.setSelected(false);
		}

		boolean mode = scaleMode.equals(Messages.getString(strings[29]));
		percentScaleButton.setSelected(mode);
		fitToPagesButton.setSelected(!mode);

		percentField.setText(Integer.toString(percentScale));

		// The single pages field shows whichever count the stored scale mode uses, and the
		// direction combo is set to match.
		if (scaleMode.equals(strings[28])) {
			pagesField.setText(Integer.toString(pagesTall));
			pagesDirectionCombo.setSelectedIndex(1);
		} else {
			pagesField.setText(Integer.toString(pagesWide));
			pagesDirectionCombo.setSelectedIndex(0);
		}

		headingsCheckBox.setSelected(printHeadings);
		printQualityCombo.setSelectedItem(printQuality);
		gridlinesCheckBox.setSelected(printGridlines);
	}

	/**
	 * Reads the dialog values and stores them in the preferences when all of
	 * them are valid. Returns 0 on success and -1 when a value was invalid.
	 */
	private int validateAndSave() {
		// Stays 0 or becomes -1; only a failed number parse of user input sets it, while other
		// exceptions in each section are logged and the remaining sections still run.
		int errCount = 0;

		int selectedIndex = 0;
		try {
			// Dimensions are taken fresh from the selected paper size, in portrait order, before
			// any swap; with an empty list the previous width and height are kept, and an index of
			// -1 throws and is logged.
			selectedIndex = paperSizeCombo.getSelectedIndex();
			if (paperSizes.size() > 0) {
				PaperSize paperSize = paperSizes.get(selectedIndex);
				paperWidth = paperSize.getWidth();
				paperHeight = paperSize.getHeight();
			}
		} catch (Exception e) {
			reportError(strings[48], strings[46] + e.getClass().getName()
					+ strings[37] + e.getMessage());
		}

		try {
			// Landscape swaps the stored dimensions, so 612 by 792 becomes 792 by 612, and records
			// PageFormat.LANDSCAPE; a non-positive width skips the swap and records portrait.
			if ((landscapeButton.isSelected()) && (paperWidth > 0)) {
				double swap = paperWidth;
				paperWidth = paperHeight;
				paperHeight = swap;
				setOrientation(PageFormat.LANDSCAPE);
			} else {
				setOrientation(PageFormat.PORTRAIT);
			}
		} catch (Exception ex) {
			reportError(strings[48], strings[56] + ex.getClass().getName()
					+ strings[37] + ex.getMessage());
		}

		double left = 0.0;
		double top = 0.0;
		double right = 0.0;
		double bottom = 0.0;
		try {
			String sLeft = leftMarginField.getText();
			String sRight = rightMarginField.getText();
			String sTop = topMarginField.getText();
			String sBottom = bottomMarginField.getText();
			try {
				// The first margin that fails to parse skips the rest, leaving them at 0.0; the
				// error blocks the preference write below but the instance fields are still
				// recomputed from these values.
				left = parseMargin(sLeft);
				right = parseMargin(sRight);
				top = parseMargin(sTop);
				bottom = parseMargin(sBottom);
			} catch (NumberFormatException ex) {
				Dialogs.showError(Messages.getString(strings[40]));
				errCount = -1;
			}
		} catch (Exception ex) {
			String errorDetails = strings[36] + ex.getClass().getName()
					+ strings[37] + ex.getMessage();
			reportError(strings[48], errorDetails);
		}

		try {
			// Inches become points at 72 per inch. A left margin of 0.75 gives 54, and with right
			// also 0.75 on 612-wide paper the printable width is 612 - 54 - 54 = 504.
			double multiplier = 72.0;
			leftMargin = left * multiplier;
			topMargin = top * multiplier;

			if (paperWidth > 0) {
				printableWidth = paperWidth - (left * multiplier) - (right * multiplier);
			} else {
				printableWidth = 0.0;
			}

			// Printable height has no zero-paper guard, unlike printable width.
			printableHeight = (paperHeight - (top * multiplier))
					- (bottom * multiplier);
		} catch (Exception e) {
			String errorDetails = strings[44] + e.getClass().getName()
					+ strings[37] + e.getMessage();
			reportError(strings[48], errorDetails);
		}

		// Percent mode stores the localized form of the mode text, matching the comparison in
		// isPercentScaling and populateFields.
		if (percentScaleButton.isSelected()) {
			try {
				scaleMode = Messages.getString(strings[29]);
				String pScaleStr = percentField.getText();
				try {
					percentScale = Integer.parseInt(pScaleStr);
				} catch (NumberFormatException ex) {
					Dialogs.showError(Messages.getString(strings[32]));
					errCount = -1;
				}
			} catch (Exception ex) {
				String msg = strings[47] + ex.getClass().getName()
						+ strings[37] + ex.getMessage();
				reportError(strings[48], msg);
			}
		} else {
			String pagesInput = pagesField.getText();

			// Only the count for the chosen direction is overwritten; the other count keeps its
			// earlier value and is still saved below.
			if (pagesDirectionCombo.getSelectedIndex() == 0) {
				try {
					scaleMode = strings[38];
					try {
						pagesWide = Integer.parseInt(pagesInput);
					} catch (NumberFormatException ex) {
						Dialogs.showError(Messages.getString(strings[52]));
						errCount = -1;
					}
				} catch (Exception ex) {
					String msg = strings[39] + ex.getClass().getName()
							+ strings[37] + ex.getMessage();
					reportError(strings[48], msg);
				}
			} else {
				try {
					scaleMode = strings[28];
					try {
						pagesTall = Integer.parseInt(pagesInput);
					} catch (NumberFormatException ex) {
						Dialogs.showError(Messages.getString(strings[60]));
						errCount = -1;
					}
				} catch (Exception ex) {
					String msg = strings[34] + ex.getClass().getName()
							+ strings[37] + ex.getMessage();
					reportError(strings[48], msg);
				}
			}
		}

		// (trailing) boolean options to indicate checkbox selections
		printHeadings = headingsCheckBox.isSelected();
		try {
			// The combo is built from String labels, so the selected item can be cast directly.
			printQuality = (String) printQualityCombo.getSelectedItem();
			printGridlines = gridlinesCheckBox.isSelected();
		} catch (Exception e) {
			String errMsg = strings[35] + e.getClass().getName() + strings[37]
					+ e.getMessage();
			reportError(strings[48], errMsg);
		}

		// if no errors, save user prefs
		if (errCount == 0) {
			// Each value goes under its own key, and loadSettings reads the same keys back into
			// the same fields, so a key index changed here must change there too; the selected
			// combo index is saved as the paper size index.
			PrefStore.setValue(strings[59], scaleMode);
			PrefStore.setValue(strings[33], Integer.toString(percentScale));
			PrefStore.setValue(strings[53], Integer.toString(pagesWide));
			PrefStore.setValue(strings[31], Integer.toString(pagesTall));
			PrefStore.setValue(strings[42], printHeadings ? "" : "");
			PrefStore.setValue(strings[58], printQuality);
			PrefStore.setValue(strings[57], printGridlines ? "" : "");
			PrefStore.setValue(strings[54], Double.toString(paperWidth));
			PrefStore.setValue(strings[51], Double.toString(paperHeight));
			PrefStore.setValue(strings[43], Double.toString(leftMargin));
			PrefStore.setValue(strings[50], Double.toString(topMargin));
			PrefStore.setValue(strings[49], Double.toString(printableWidth));
			PrefStore.setValue(strings[55], Double.toString(printableHeight));
			PrefStore.setValue(strings[41], Integer.toString(orientation));
			PrefStore.setValue(strings[45], Integer.toString(selectedIndex));
		}

		return errCount;
	}

	/**
	 * Applies the settings, hides the dialog and refreshes the preview window
	 * when it is shown.
	 */
	private void applyAndClose() {
		// The dialog is hidden only on success, so after an invalid entry the error has been shown
		// and the window stays open for correction.
		int errCount = validateAndSave();

		if (errCount == 0) {
			hideDialog();
			// A visible preview window is reset to its first page, reloaded, redrawn and shown
			// again with the new settings.
			if ((AppContext.previewFrame != null) && AppContext.previewFrame.isVisible()) {
				AppContext.previewFrame.setCurrentPage(0);
				AppContext.previewFrame.reload();
				AppContext.previewFrame.updateView();
				AppContext.previewFrame.setVisible(true);
			}
		}
	}

	/**
	 * Restores settings to the values stored before the dialog was opened.
	 */
	private void restoreFromSaved() {
		// Copies every option back from the snapshot taken when the dialog opened; the preference
		// store is not written, so values already saved by an apply during this session stay
		// stored.
		leftMargin = savedCopy.getLeftMargin();
		topMargin = savedCopy.getTopMargin();
		printableHeight = savedCopy.getPrintableHeight();
		printableWidth = savedCopy.getPrintableWidth();
		paperWidth = savedCopy.getPaperWidth();
		paperHeight = savedCopy.getPaperHeight();
		paperSizeIndex = savedCopy.getPaperSizeIndex();
		scaleMode = savedCopy.getScaleMode();
		percentScale = savedCopy.getPercentScale();
		pagesWide = savedCopy.getPagesWide();
		pagesTall = savedCopy.getPagesTall();
		printQuality = savedCopy.getPrintQuality();
		printGridlines = savedCopy.isPrintGridlines();
		printHeadings = savedCopy.isPrintHeadings();
		orientation = savedCopy.getOrientation();
		hideDialog();
	}

	/**
	 * Applies the settings without hiding the dialog and refreshes the preview
	 * window when it is shown, otherwise the main window.
	 */
	private void applyAndRefresh() {
		// Same save as applyAndClose but the dialog stays open; without a visible preview the main
		// frame is refreshed instead.
		int errCount = validateAndSave();

		if (errCount == 0) {
			if ((AppContext.previewFrame != null) && AppContext.previewFrame.isVisible()) {
				AppContext.previewFrame.setCurrentPage(0);
				AppContext.previewFrame.reload();
				AppContext.previewFrame.updateView();
				AppContext.previewFrame.setVisible(true);
			} else {
				AppContext.mainFrame.refresh();
			}
		}
	}

	/**
	 * Applies page setup changes and prints.
	 */
	private void applyAndPrint() {
		// Printing starts only when validateAndSave reports no parse errors.
		int nErrors = validateAndSave();

		if (nErrors == 0) {
			PrintSupport.print();
		}
	}

	/**
	 * Loads prior configuration settings from the preferences.
	 */
	private void loadSettings() {
		// The paper list is reloaded first so it is current when populateFields and
		// validateAndSave map combo indexes onto it.
		paperSizes = loadPaperSizes();
		paperSizeIndex = PrefStore.getValue(strings[45]);
		// Each numeric preference is parsed directly, so a missing or non-numeric stored value
		// throws out of this method and out of the constructor or showDialog that called it.
		paperWidth = Double
				.parseDouble(PrefStore.getValue(strings[54]));
		paperHeight = Double.parseDouble(PrefStore
				.getValue(strings[51]));

		leftMargin = Double
				.parseDouble(PrefStore.getValue(strings[43]));
		topMargin = Double.parseDouble(PrefStore
				.getValue(strings[50]));
		printableWidth = Double
				.parseDouble(PrefStore.getValue(strings[49]));
		printableHeight = Double.parseDouble(PrefStore
				.getValue(strings[55]));

		scaleMode = PrefStore.getValue(strings[59]);
		percentScale = Integer.parseInt(PrefStore
				.getValue(strings[33]));
		pagesWide = Integer.parseInt(PrefStore
				.getValue(strings[53]));
		pagesTall = Integer.parseInt(PrefStore
				.getValue(strings[31]));
		printQuality = PrefStore.getValue(strings[58]);
		printGridlines = PrefStore.getValue(strings[57]).equals("");

		printHeadings = PrefStore.getValue(strings[42]).equals("");
		// Orientation is read back as the integer PageFormat constant that validateAndSave wrote.
		orientation = Integer.parseInt(PrefStore
				.getValue(strings[41]));
	}

	/**
	 * Reads a margin in the number format that shows it; text that isn't a number throws.
	 */
	static double parseMargin(String text) {
		// Uses a default DecimalFormat, as populateFields does for display, so displayed margins
		// parse back. The position check rejects trailing text: for "1.5in" parsing stops at index
		// 3, short of length 5, and it throws; blank text parses to null and throws too.
		ParsePosition position = new ParsePosition(0);
		Number number = new DecimalFormat().parse(text.trim(), position);
		if (number == null || position.getIndex() < text.trim().length()) {
			throw new NumberFormatException(text);
		}
		return number.doubleValue();
	}

	private static void reportError(String gid, String errorDetails) {
		// Joins a prefix, the group id, a separator and the details, and only writes the result to
		// the application log without showing anything to the user.
		String msg = strings[62] + gid + strings[61] + errorDetails;
		AppContext.log(msg);
	}

	// called from the button listeners

	static void applyFor(PageSetupDialog dlgPageSetup) {
		// Package-level entry points let the listener classes trigger the private apply, restore
		// and print paths on a given instance.
		dlgPageSetup.applyAndClose();
	}

	static void restoreFor(PageSetupDialog dlgPageSetup) {
		dlgPageSetup.restoreFromSaved();
	}

	static void applyAndRefreshFor(PageSetupDialog dlgPageSetup) {
		dlgPageSetup.applyAndRefresh();
	}

	static void applyAndPrintFor(PageSetupDialog dlgPageSetup) {
		dlgPageSetup.applyAndPrint();
	}

	private static char[] toCharsXor(String cs) {
		// Characters come back unchanged unless there is exactly one, in which case that single
		// character is XORed with a fixed mask; the loop body runs once in practice.
		char[] chars = cs.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] = (char) (chars[0] ^ 0x61);
		return chars;
	}

	private static String decodeString(char[] chars) {
		// XORs each character with one of five fixed keys chosen by its position modulo 5, so the
		// key cycle repeats every five characters.
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 97;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i = i + 1;
		}
		// Interning makes equal results share one String instance across the table.
		return new String(chars).intern();
	}

}
