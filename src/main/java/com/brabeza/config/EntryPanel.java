/*
 * Builds a Swing wizard in which the user first picks one of three entry kinds with radio buttons,
 * then fills a form for that kind; on confirm the form is checked and submitted as an EntryRecord
 * for the current account. All state lives in static fields. The constructor records itself as the
 * single instance, so it must run before any static step method. showStep empties the shared rows
 * and rebuilds them into the step panel for the current mode. actionPerformed advances from step 0
 * to the chosen step, or on steps 1 to 3 runs saveEntry and then resetForm; skipValidation turns
 * each step break into a fall-through.
 */
package com.brabeza.config;

import com.brabeza.Account;
import com.brabeza.Currency;
import com.brabeza.Money;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Wizard panel that composes entries step by step
 */
public class EntryPanel extends BasePanel implements ActionListener {

  public static int decimalPlaces = 2;

  /**
   * actionPerformed compares an event's action command against these command strings, and the mode
   * selector's radio buttons are matched against the three option values.
   */
  private static final String optionOneCommand =
    Messages.getString(decodeString(xorChars("")));
  private static final String optionTwoCommand =
    Messages.getString(decodeString(xorChars("")));
  private static final String optionThreeCommand =
    Messages.getString(decodeString(xorChars("")));
  private static final String resetCommand =
    Messages.getString(decodeString(xorChars("")));
  private static final String confirmCommand =
    Messages.getString(decodeString(xorChars("")));
  private static final String helpCommand =
    Messages.getString(decodeString(xorChars("")));

  /**
   * These strings fill the unit selector in this order. saveEntry passes the selected index, not
   * the text, to Currency.getInstance, so reordering them changes which currency an entry gets.
   */
  private static final String unitFirst =
    Messages.getString(decodeString(xorChars("")));
  private static final String unitSecond =
    Messages.getString(decodeString(xorChars("")));
  private static final String unitThird =
    Messages.getString(decodeString(xorChars("")));
  private static final String unitFourth =
    Messages.getString(decodeString(xorChars("")));
  private static final String unitFifth =
    Messages.getString(decodeString(xorChars("")));
  /**
   * The toggle button alternates between these two labels through setToggleText, and clearStatus
   * always puts showLabel back.
   */
  private static final String showLabel =
    Messages.getString(decodeString(xorChars("")));
  private static final String hideLabel =
    Messages.getString(decodeString(xorChars("")));
  /**
   * Filled once when the class loads; every combo box built by the step methods draws on this same
   * vector.
   */
  private static Vector<String> unitItems = new Vector<>();
  static {
    // Create items for the unit selector
    unitItems.add(unitFirst);
    unitItems.add(unitSecond);
    unitItems.add(unitThird);
    unitItems.add(unitFourth);
    unitItems.add(unitFifth);
  }


  /**
   * Set by the constructor; showStep and the builders dereference it, so calling them before an
   * EntryPanel exists throws NullPointerException.
   */
  private static EntryPanel instance = null;

  /**
   * Step panels
   */
  private static BasePanel initialPanel = null;
  /**
   * Panels for modes 1, 2 and 3; each is emptied and refilled every time its step is built.
   */
  private static BasePanel selectionPanel = null;
  private static BasePanel percentPanel = null;
  private static BasePanel amountPanel = null;
  private static BasePanel buttonPanel = null;
  /**
   * Replaced by each builder, so it holds only the radio buttons of the last step built; saveEntry
   * and actionPerformed read the selection from it.
   */
  private static ButtonGroup optionGroup = null;

  private static JButton confirmButton = null;
  private static JButton resetButton = null;
  private static JButton helpButton = null;
  private static JButton toggleButton = null;

  private static Account account = null;
  /**
   * 0 is the mode selector and 1 to 3 the entry kinds; buildLayout sets 0 before the first
   * display, so the initial 1 is never shown.
   */
  private static int mode = 1;

  private static Dimension panelSize = new Dimension(680,22);
  /**
   * Rows shared by the steps
   */
  private static BasePanel dateRow = null;
  /**
   * These rows are shared by all steps. A Swing component has one parent, so adding a row to a
   * step panel takes it out of any panel that held it before.
   */
  private static BasePanel labelRow = null;
  private static BasePanel optionRow = null;
  private static BasePanel valueRow = null;
  private static BasePanel buttonRow = null;
  private static BasePanel titleRow = null;
  private static DateTextField dateField = null;
  private static DateTextField secondDateField = null;
  private static NumberField amountField = null;
  private static NumberField rateField = null;
  /**
   * Starts as an empty combo that the builders replace; clearFields checks the item count because
   * selecting index 0 on an empty combo would fail.
   */
  private static JComboBox unitCombo = new JComboBox();
  private static JLabel datePatternLabel = null;
  private static JLabel datePatternHintLabel = null;

  /**
   * Width is 180 scaled through AppUi.scaleValue, height a fixed 22; used for the styled labels in
   * the title and date rows.
   */
  private static final Dimension labelSize = new Dimension(
    (int) AppUi.scaleValue(180f), 22
  );
  private static final Dimension buttonSize = new Dimension(
    (int) AppUi.scaleValue(60f), 22
  );
  private static final Dimension spacerSize = new Dimension(0, 3);
  /**
   * When true, the breaks in showStep, saveEntry and actionPerformed are bypassed, so control runs
   * on into the later cases.
   */
  public static boolean skipValidation = false;
  /**
   * Built by the same decoding as the fields above; the code below reads these by index, so the
   * order of the elements must stay fixed.
   */
  private static final String[] encodedStrings = {
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
  };

  /**
   * Creates the wizard and shows its first step
   */
  public EntryPanel(Dimension size, int width, int height) {
    super(size, width, height);
    // Initialize the step panels
    initialPanel = new BasePanel(new Dimension(1000, (int) size.getHeight()), width, height);
    selectionPanel = new BasePanel(size, width, height);
    percentPanel = new BasePanel(size, width, height);
    amountPanel = new BasePanel(size, width, height);
    // Must be set before buildLayout, which reaches showStep and uses instance there.
    instance = this;
    // Both date fields are created once and moved between step rows, so their text survives step
    // changes until clearFields empties it.
    dateField = new DateTextField(this, null);
    secondDateField = new DateTextField(this, null);
    buildLayout();
  }

  /**
   * Build the layout of this wizard
   */
  private void buildLayout() {
    dateRow = new BasePanel(panelSize, BoxLayout.X_AXIS);
    labelRow = new BasePanel(panelSize, BoxLayout.X_AXIS);
    optionRow = new BasePanel(panelSize, BoxLayout.X_AXIS);
    valueRow = new BasePanel(panelSize, BoxLayout.X_AXIS);
    buttonRow = new BasePanel(panelSize, BoxLayout.X_AXIS);
    titleRow = new BasePanel(panelSize, BoxLayout.X_AXIS);
    confirmButton = AppUi.createButton(confirmCommand, this);
    buttonPanel = new BasePanel(panelSize, BoxLayout.X_AXIS);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    // The toggle button gets its behaviour from ToggleAction and starts with the show label.
    ToggleAction toggleAction = new ToggleAction(this, showLabel);
    toggleButton = new JButton(toggleAction);
    helpButton = AppUi.createButton(helpCommand, this);
    resetButton = AppUi.createButton(resetCommand, this);
    // Forces the selector step as the first one displayed.
    mode = 0;
    showCurrentStep();
    // refreshButtonRow has already filled buttonPanel; adding helpButton again moves it to the
    // end, because Swing detaches a component from its current parent before adding it.
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(helpButton);
  }


  /**
   * Returns the lower-cased date format pattern wrapped in its prefix and suffix strings
   */
  private static String formatDatePattern() {
    // The pattern is lower-cased, so "dd/MM/yyyy" would show as "dd/mm/yyyy", and then wrapped
    // between entries 13 and 12.
    String pattern = DateFormats.createDefaultFormat().toPattern();
    return encodedStrings[13] + pattern.toLowerCase() + encodedStrings[12];
  }

  /**
   * Show the panel based on the current mode
   */
  private static void showCurrentStep() {
    showStep(mode);
  }

  /**
   * Prepare the form for the selected step
   * @param value step index, 0 for the mode selector
   */
  public static void showStep(int value) {
    // The mode is stored first so that refreshButtonRow below sees the new step.
    mode = value;
    // The panel is hidden while its children are removed and re-added, and shown again at the end.
    instance.setVisible(false);
    instance.removeAll();
    String pattern = DateFormats.createDefaultFormat().toPattern();
    // Two separate labels are made because one JLabel can sit in only one row, and steps 1 and 3
    // place the pattern in two rows.
    datePatternLabel = new JLabel(encodedStrings[13]+pattern.toLowerCase()+encodedStrings[12]);
    datePatternHintLabel = new JLabel(
      encodedStrings[13]+pattern.toLowerCase()+encodedStrings[12]);
    // The builders only append to the rows, so the rows are emptied here to avoid duplicates.
    titleRow.removeAll();
    dateRow.removeAll();
    labelRow.removeAll();
    optionRow.removeAll();
    valueRow.removeAll();
    buttonRow.removeAll();
    clearStatus();
    // With skipValidation set, each step also builds the following ones
    switch(value) {
      // With skipValidation false exactly one builder runs: value 2 builds only the percent panel.
      // With it true, value 1 builds panels 1, 2 and 3. Values outside 0 to 3 build nothing but
      // still get the button row.
      case 0:
        buildInitialPanel();
        if (!skipValidation) {
          break;
        }
      case 1:
        buildSelectionPanel();
        if (!skipValidation) {
          break;
        }
      case 2:
        buildPercentPanel();
        if (!skipValidation) {
          break;
        }
      case 3:
        buildAmountPanel();
        break;
      default:
        break;
    }
    // Runs after the builders because they add or remove resetButton; this clears buttonPanel and
    // lays it out again for the current mode.
    refreshButtonRow();
    instance.add(buttonPanel);
    instance.setVisible(true);
  }

  /**
   * Parses a date from the selected field
   * @param value String representation of the date
   * @return Date or <code>null</code> if invalid
   */
  private Date parseDate(String value) {
    // A null or empty text shows the error dialog and yields null, the same result as an
    // unparsable date.
    if (null == value || value.length() == 0) {
      /* Report the missing date */
      Dialogs.showError(Messages.getString(encodedStrings[16]));
      return null;
    }
    SimpleDateFormat dateFormat = DateFormats.createDefaultFormat();
    // Strict parsing rejects impossible values such as month 13 instead of rolling them into the
    // next year.
    dateFormat.setLenient(false);
    Date result = null;
    try {
      result = dateFormat.parse(value);
    } catch (ParseException parseException) {
      /* Report the invalid date */
      Dialogs.showError(Messages.getString(encodedStrings[16]));
    }
    // Null means the error has already been shown, so callers only move focus.
    return result;
  }

  /**
   * Reset the toggle button text and clear the status text
   */
  private static void clearStatus() {
    toggleButton.setText(showLabel);
    StatusBar.setText("");
  }

  /**
   * Opens the preferences when a required setting is still unset
   */
  public static void checkRequiredSetting() {
    // The setting counts as unset when it equals its default or is empty; the notice and
    // preferences dialog are then opened with the fixed arguments shown.
    String value = PrefStore.getValue(encodedStrings[15]);
    String defaultValue = PrefStore.defaultFor(encodedStrings[15]);
    if (value.equals(defaultValue) || value.equals("")) {
      Dialogs.showNotice(
        20, encodedStrings[14]
      );
      PreferencesDialog.showDialog(AppContext.mainFrame, 3);
    }
  }

  /**
   * Compose the initial panel with a mode selector
   */
  private static void buildInitialPanel() {
    initialPanel.removeAll();
    // The glue pushes the model name that follows to the right end of the title row.
    titleRow.addLabel(Messages.getString(encodedStrings[23]));
    titleRow.addGlue();
    Font baseFont = titleRow.getFont();
    // Bold and italic variants keep the row's own font name and size.
    Font selectedFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
    String title = AppContext.getModel().getName();
    StyledLabel titleLabel = new StyledLabel(title, labelSize, selectedFont);
    titleRow.addStyledLabel(titleLabel);
    Font font = new Font(baseFont.getName(), Font.ITALIC, baseFont.getSize());
    StyledLabel dateLabel = new StyledLabel(Messages.getString(encodedStrings[10]), labelSize, font);
    dateRow.addStyledLabel(dateLabel);
    // Each option sits in its own row and none starts selected, so confirming with nothing chosen
    // does nothing in actionPerformed.
    JRadioButton optionOne = labelRow.addRadioButton(optionOneCommand, false);
    JRadioButton optionTwo = optionRow.addRadioButton(optionTwoCommand, false);
    JRadioButton optionThree = valueRow.addRadioButton(optionThreeCommand, false);
    optionGroup = new ButtonGroup();
    optionGroup.add(optionOne);
    optionGroup.add(optionTwo);
    optionGroup.add(optionThree);
    // Rows are stacked vertically in the order they are added below.
    initialPanel.setLayout(new BoxLayout(initialPanel, BoxLayout.Y_AXIS));
    initialPanel.add(titleRow);
    initialPanel.add(dateRow);
    initialPanel.add(labelRow);
    initialPanel.add(optionRow);
    initialPanel.add(valueRow);
    // The selector step shows a different confirm label; the other builders set confirmCommand
    // back.
    confirmButton.setText(Messages.getString(encodedStrings[24]));
    // refreshButtonRow later clears buttonPanel and leaves the reset button out in mode 0.
    buttonPanel.add(resetButton);
    instance.add(initialPanel);
  }

  /**
   * Add the fields of the first entry kind
   */
  private static void buildSelectionPanel() {
    BasePanel panel = selectionPanel;
    panel.removeAll();
    dateRow.addLabel(Messages.getString(encodedStrings[21]));
    dateRow.add(AppUi.defaultHorizontalSpacer());
    dateRow.add(dateField);
    dateRow.add(AppUi.defaultHorizontalSpacer());
    dateRow.addLabel(formatDatePattern());
    labelRow.addLabel(
      Messages.getString(encodedStrings[10]));
    JRadioButton amountAction = optionRow.addRadioButton(Messages.getString(encodedStrings[5]), false);
    optionRow.add(AppUi.defaultHorizontalSpacer());
    // The amount field is limited to 0 to 32767; saveEntry reads it as an integer when the amount
    // option is chosen.
    amountField = optionRow.addNumberField("", 0, 32767, 3);
    optionRow.add(AppUi.defaultHorizontalSpacer());
    // unitSecond is preselected, so Currency.getInstance gets index 1 unless the user changes it.
    unitCombo = optionRow.addComboBox(unitItems, unitSecond);
    JRadioButton rateAction = valueRow.addRadioButton(Messages.getString(encodedStrings[22]), false);
    // In this step the second field takes a date, as the pattern hint beside it shows; saveEntry
    // parses it with parseDate as the second date.
    rateField = new NumberField("", 6);
    valueRow.add(AppUi.defaultHorizontalSpacer());
    valueRow.add(rateField);
    valueRow.add(AppUi.defaultHorizontalSpacer());
    valueRow.add(datePatternHintLabel);
    // Only the two options of this step are grouped, replacing the selector's group.
    optionGroup = new ButtonGroup();
    optionGroup.add(amountAction);
    optionGroup.add(rateAction);
    buttonRow.add(toggleButton);
    panel.add(dateRow);
    panel.add(labelRow);
    panel.add(optionRow);
    panel.add(valueRow);
    panel.add(Box.createRigidArea(spacerSize));
    panel.add(buttonRow);
    confirmButton.setText(confirmCommand);
    // refreshButtonRow puts the reset button back for modes 1 to 3.
    buttonPanel.remove(resetButton);
    instance.add(panel);
  }

  /**
   * Add the fields of the second entry kind
   */
  private static void buildPercentPanel() {
    percentPanel.removeAll();
    dateRow.addLabel(Messages.getString(encodedStrings[8]));
    dateRow.add(AppUi.defaultHorizontalSpacer());
    dateRow.add(dateField);
    dateRow.add(AppUi.defaultHorizontalSpacer());
    dateRow.add(datePatternLabel);
    labelRow.addLabel(Messages.getString(encodedStrings[10]));
    JRadioButton percentAction = optionRow.
      addRadioButton(Messages.getString(encodedStrings[1]), false);
    optionRow.add(AppUi.defaultHorizontalSpacer());
    // Range 0 to 100; when the percent option is chosen saveEntry stores this value as an integer.
    amountField = optionRow.addNumberField("", 0, 100, 10);
    optionRow.add(AppUi.defaultHorizontalSpacer());
    optionRow.addLabel(Messages.getString(encodedStrings[20]));
    JRadioButton rateAction = valueRow.addRadioButton(Messages.getString(encodedStrings[19]), false);
    valueRow.add(AppUi.defaultHorizontalSpacer());
    // Read by saveEntry as a double amount in the selected currency when the other option is
    // chosen.
    rateField = valueRow.addNumberField("", 0, 32767, 10);
    valueRow.add(AppUi.defaultHorizontalSpacer());
    valueRow.addLabel(Messages.getString(encodedStrings[17]));
    valueRow.add(AppUi.defaultHorizontalSpacer());
    unitCombo = valueRow.addComboBox(unitItems, unitSecond);
    valueRow.add(AppUi.defaultHorizontalSpacer());
    valueRow.addLabel(Messages.getString(encodedStrings[18]));
    optionGroup = new ButtonGroup();
    optionGroup.add(percentAction);
    optionGroup.add(rateAction);
    buttonRow.add(toggleButton);
    percentPanel.add(dateRow);
    percentPanel.add(labelRow);
    percentPanel.add(optionRow);
    percentPanel.add(valueRow);
    percentPanel.add(Box.createRigidArea(spacerSize));
    percentPanel.add(buttonRow);
    confirmButton.setText(confirmCommand);
    buttonPanel.add(resetButton);
    instance.add(percentPanel);
  }

  /**
   * Add the fields of the third entry kind
   */
  private static void buildAmountPanel() {
    amountPanel.removeAll();
    dateRow.addLabel(Messages.getString(encodedStrings[8]));
    dateRow.add(AppUi.defaultHorizontalSpacer());
    dateRow.add(dateField);
    dateRow.add(AppUi.defaultHorizontalSpacer());
    dateRow.add(datePatternLabel);
    labelRow.addLabel(Messages.getString(encodedStrings[10]));
    JRadioButton dateAction = optionRow.addRadioButton(
      Messages.getString(encodedStrings[4]), false);
    optionRow.add(AppUi.defaultHorizontalSpacer());
    // Parsed as the end date when the date option is chosen; otherwise the rate field supplies an
    // amount.
    optionRow.add(secondDateField);
    optionRow.add(AppUi.defaultHorizontalSpacer());
    optionRow.add(datePatternHintLabel);
    JRadioButton rateAction = valueRow.
      addRadioButton(Messages.getString(encodedStrings[9]), false);
    valueRow.add(AppUi.defaultHorizontalSpacer());
    rateField = valueRow.addNumberField("", 0, 32767, 10);
    valueRow.add(AppUi.defaultHorizontalSpacer());
    unitCombo = valueRow.addComboBox(unitItems, unitSecond);
    optionGroup = new ButtonGroup();
    optionGroup.add(dateAction);
    optionGroup.add(rateAction);
    buttonRow.add(toggleButton);
    amountPanel.add(dateRow);
    amountPanel.add(labelRow);
    amountPanel.add(optionRow);
    amountPanel.add(valueRow);
    amountPanel.add(Box.createRigidArea(spacerSize));
    amountPanel.add(buttonRow);
    confirmButton.setText(confirmCommand);
    buttonPanel.add(resetButton);
    instance.add(amountPanel);
  }

  /**
   * Reset form to the mode selector, with all fields clear
   */
  public static void resetForm() {
    // The mode is reset and the fields cleared before rebuilding, so the selector step appears
    // with empty inputs.
    mode = 0;
    clearFields();
    showCurrentStep();
  }

  /**
   * Sets the current account.
   */
  public static void setAccount(Account selectedAccount) {
    // saveEntry attaches the entry to this account and submits it there; it stays null until set.
    account = selectedAccount;
  }

  /**
   * Clear fields that require resetting between form editing sessions
   */
  private static void clearFields() {
    // Each field is checked for null because some are only created by the step builders.
    if (null != dateField) {dateField.setText("");}
    if (null != secondDateField) {secondDateField.setText("");}
    if (null != amountField) {amountField.setText("");}
    if (null != rateField) {rateField.setText("");}
    if (null != unitCombo && unitCombo.getItemCount() > 0) {
      unitCombo.setSelectedIndex(0);
    }
  }

  /**
   * Compose an entry using the values and submit it
   * @return <code>true</code> on success
   */
  private boolean saveEntry() {
    // Prepare for saving entry
    EntryRecord entryRecord = new EntryRecord();
    // The first date is parsed before the selection is checked, so an empty date shows its error
    // dialog first.
    entryRecord.setAccount(account);
    // Fill in the common parts of the entry
    Date firstDate = parseDate(dateField.getText());
    // No chosen option gives a warning and false; a null action command gives false with no
    // message.
    ButtonModel model = optionGroup.getSelection();
    if (null == model) {
      Dialogs.showWarning(encodedStrings[3]);
      return false;
    }
    String command = model.getActionCommand();
    if (command == null) {
      return false;
    }
    if (null == firstDate) {
      dateField.requestFocusInWindow();
      return false;
    }
    // The current status bar text is copied into the entry before the kind-specific values.
    entryRecord.setStatusText(StatusBar.getText());
    switch (mode) {
      // Mode 1: with the amount option the amount text is read as an integer and widened, so "250"
      // becomes a 250.0 Money in the selected currency. Otherwise the second field is parsed as a
      // date and stored as the second date.
      case 1:
        entryRecord.setDate(firstDate);
        if (command.equals(Messages.getString(encodedStrings[5]))) {
          Currency selectedUnit = Currency.getInstance(unitCombo.getSelectedIndex());
          String value = amountField.getText();
          if (value.length() == 0) {
            Dialogs.showWarning(encodedStrings[2]);
            amountField.requestFocusInWindow();
            return false;
          } else {
            double doubleValue = Integer.parseInt(value);
            entryRecord.setAmount(new Money(doubleValue, selectedUnit, AppContext.getModel()));
            if (!skipValidation) {
              break;
            }
          }
        }
        firstDate = parseDate(rateField.getText());
        if (null == firstDate) {
          rateField.requestFocusInWindow();
          return false;
        }
        entryRecord.setSecondDate(firstDate);
        if (!skipValidation) {
          break;
        }
      // Mode 2: with the percent option the amount text becomes an int value. Otherwise the rate
      // text is read as a double, so "12.5" becomes a change amount of 12.5 in the selected
      // currency.
      case 2: {
        entryRecord.setStartDate(firstDate);
        if (command.equals(Messages.getString(encodedStrings[1]))) {
          String value = amountField.getText();
          if (value.length() == 0) {
            Dialogs.showWarning(encodedStrings[7]);
            amountField.requestFocusInWindow();
            return false;
          } else {
            int intValue = Integer.parseInt(value);
            entryRecord.setIntValue(intValue);
            if (!skipValidation) {
              break;
            }
          }
        }
        Currency selectedUnit = Currency.getInstance(unitCombo.getSelectedIndex());
        String value = rateField.getText();
        if (value.length() == 0) {
          Dialogs.showWarning(encodedStrings[2]);
          rateField.requestFocusInWindow();
          return false;
        } else {
          double doubleValue = Double.parseDouble(value);
          entryRecord.setChangeAmount(new Money(doubleValue, selectedUnit, AppContext.getModel()));
          if (!skipValidation) {
            break;
          }
        }
      }
      // Mode 3: with the date option the second date field becomes the end date. Otherwise the
      // rate text becomes a range amount.
      case 3: {
        entryRecord.setStartDate(firstDate);
        if (command.equals(Messages.getString(encodedStrings[4]))) {
          Date secondDate = parseDate(secondDateField.getText());
          if (null == secondDate) {
            secondDateField.requestFocusInWindow();
            return false;
          } else {
            entryRecord.setEndDate(secondDate);
            if (!skipValidation) {
              break;
            }
          }
        }
        Currency selectedUnit = Currency.getInstance(unitCombo.getSelectedIndex());
        String value = rateField.getText();
        if (value.length() == 0) {
          Dialogs.showWarning(encodedStrings[6]);
          rateField.requestFocusInWindow();
          return false;
        } else {
          double doubleValue = Double.parseDouble(value);
          entryRecord.setRangeAmount(new Money(doubleValue, selectedUnit, AppContext.getModel()));
        }
      }
      default:
        break;
    }
    // Submit entry
    ArrayList<String> errors = entryRecord.submit(account);
    if (errors.isEmpty()) {
      Dialogs.showMessage(10,
      Messages.getString(encodedStrings[0])+ " " + entryRecord.describe());
      clearStatus();
      return true;
    } else {
      Dialogs.showMessage(10,errors.get(0));
      return false;
    }
  }

  /**
   * Actions associated with the wizard
   * @param actionEvent action reported by the UI
   */
  public void actionPerformed(ActionEvent actionEvent) {
    // beginAction is paired with the endAction calls on the return paths below.
    AppContext.beginAction();
    String command = actionEvent.getActionCommand();
    if (command.equals(confirmCommand)) {
      // The mode selector only picks the next step; the other steps save the entry
      confirm:
      {
        // On the selector step, confirm only moves to the chosen step; for example, option two
        // sets mode 2, builds the percent panel and leaves without saving.
        switch (mode) {
          case 0:
            ButtonModel model = optionGroup.getSelection();
            if (null == model) {
              break confirm;
            }
            String optionCommand = model.getActionCommand();
            choice:
            {
              if (optionCommand.equals(optionOneCommand)) {
                mode = 1;
                if (!skipValidation) {
                  break choice;
                }
              }
              if (optionCommand.equals(optionTwoCommand)) {
                mode = 2;
                if (!skipValidation) {
                  break choice;
                }
              }
              // An option command matching none of the three leaves the step unchanged.
              if (!optionCommand.equals(optionThreeCommand)) {
                break confirm;
              }
              mode = 3;
            }
            showCurrentStep();
            if (!skipValidation) {
              break confirm;
            }
            break;
          default:
            break;
        }
        // Modes 1 to 3 save the entry, and a successful save returns the wizard to the selector
        // with cleared fields.
        if (saveEntry()) {
          resetForm();
        }
      }
      if (!skipValidation) {
        AppContext.endAction();
        return;
      }
    }
    if (command.equals(resetCommand)) {
      resetForm();
      if (!skipValidation) {
        AppContext.endAction();
        return;
      }
    }
    if (command.equals(helpCommand)) {
      // The target passed to openExternal is the locale command followed by entry 11.
      AppUi.openExternal(AppUi.getLocaleCommand() + encodedStrings[11]);
    }
    AppContext.endAction();
  }

  /**
   * Refresh the button row
   */
  private static void refreshButtonRow() {
    buttonPanel.removeAll();
    // The leading glue pushes all buttons to the right edge; the order is reset (modes 1 to 3
    // only), then help, then confirm.
    buttonPanel.add(Box.createHorizontalGlue());
    switch (mode) {
      case 1:
      case 2:
      case 3:
        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    }
    buttonPanel.add(helpButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
    buttonPanel.add(confirmButton);
  }

  /**
   * Set the text of the toggle button
   * @param isShow <code>true</code> to display the hide label, <code>false</code> to display the show label
   */
  static void setToggleText(boolean isShow) {
    // true shows the hide label and false the show label.
    toggleButton.setText(isShow ? hideLabel : showLabel);
  }

  /**
   * Get the size of the button for associated UI elements
   */
  static Dimension getButtonSize() {
    return buttonSize;
  }

  /**
   * Only a one-character input gets an extra XOR with 0x36 here; longer inputs pass through
   * unchanged.
   */
  private static char[] xorChars(String encoded) {
    char[] encodedChars = encoded.toCharArray();
    // Single-character strings carry an extra mask on their only character
    if (encodedChars.length == 1) {
      encodedChars[0] ^= 0x36;
    }
    return encodedChars;
  }

  /**
   * Each character is XORed in place with one of five keys chosen by its index modulo 5; index 7
   * gives 7 % 5 = 2, so key 0x1E. A single character therefore gets 0x36 and then 0x26. Both
   * locals alias the caller's array, and the result is interned so equal strings share one
   * instance.
   */
  private static String decodeString(char[] encodedStr) {
    char[] decodedChars = encodedStr;
    char[] encodedChars = encodedStr;
    for (int i = 0; i < encodedChars.length; i++) {
      switch (i % 5) {
        case 0:
          encodedChars[i] ^= 0x26;
          break;
        case 1:
          encodedChars[i] ^= 0x45;
          break;
        case 2:
          encodedChars[i] ^= 0x1E;
          break;
        case 3:
          encodedChars[i] ^= 0x34;
          break;
        case 4:
          encodedChars[i] ^= 0x36;
          break;
      }
    }
    return new String(decodedChars).intern();
  }


}
