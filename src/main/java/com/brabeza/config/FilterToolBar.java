/*
 * Builds a Swing tool bar of five combo boxes for status, type, date, level and resource, and
 * keeps one encoded criteria string per column in columnValues, indexed by FilterColumn ordinal.
 * setColumn is the single write path: it encodes a criteria list with the application FilterStore,
 * stores it, and, unless setFilter is moving the boxes, rebuilds the current Filter from the
 * column list. applyDate turns a date choice into day, week, month, quarter or year bounds around
 * now or a supplied calendar. setFilter pushes a saved Filter back into the boxes, and account or
 * resource events refill the level and resource boxes. Package-level static accessors at the end
 * expose setColumn, parseCriteria, the owner and the refresh flag to other classes in the package.
 */
package com.brabeza.config;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Account;
import com.brabeza.Criterion;
import com.brabeza.CriterionOperator;
import com.brabeza.FilterStore;
import com.brabeza.ResourceEntry;

/**
 * FilterToolBar is a pre-configured tool bar widget containing combo box controls
 * for building a record filter.
 *
 */
public class FilterToolBar extends JToolBar implements FilterListener, RefreshListener
{
  /**
   * One encoded string per filter column, indexed by FilterColumn ordinal; the same list object is
   * passed to every Filter constructed here.
   */
  private ArrayList<String> columnValues = null;
  private JComboBox statusBox; 
  private JComboBox typeBox;
  private JComboBox dateBox;
  private JComboBox levelBox;
  private JComboBox resourceBox;
 
  private FilterOwner owner = null;
  /**
   * Cleared by reset; no other method in this class writes it.
   */
  FilterState state = null; 

  /**
   * Index of the last date choice applyDate accepted; a system-range choice that cannot be
   * resolved puts the date box back to this index.
   */
  private int selectedDateIndex = 0;  
  /**
   * Fixed at construction and returned by the overridden isVisible; when false, build adds ten
   * extra date choices.
   */
  private boolean visible = false;
  PopupHandler popupHandler;

  /**
   * Default criteria list; build fills it with a single any-value text criterion, and setColumn
   * encodes it whenever it is given a null list.
   */
  LinkedList<Criterion> criteria = null;
  Filter filter = null;

  /**
   * True while setFilter moves the combo boxes; setColumn then records column text but leaves
   * filter as it is.
   */
  private boolean updating = false;

  private Action levelAction = null;
  private Action resourceAction = null;

  /**
   * Set only by the second constructor; while null, onAccountsChanged leaves the level box alone.
   */
  private FilterSettings settings = null;
  /**
   * True only during the refills in onAccountsChanged and onResourcesChanged, and readable from
   * outside through isRefreshing.
   */
  private boolean refreshing = false;

  public final static String STATUS_ALL;  
  public final static String TYPE_ALL;
  public final static String DATE_ALL;
      
  public final static String LEVEL_ALL;
  public final static String RESOURCE_ALL;

  public final static String DATE_WEEK;
  public final static String DATE_WEEK_EXCLUSIVE;
  public final static String DATE_MONTH;
  public final static String DATE_MONTH_EXCLUSIVE;
  public final static String DATE_DAY;
  public final static String DATE_DAY_EXCLUSIVE;
  public final static String DATE_QUARTER;
  public final static String DATE_QUARTER_EXCLUSIVE;
  public final static String DATE_YEAR;
  public final static String DATE_YEAR_EXCLUSIVE;
  public final static String DATE_DAY_RANGE;
  public final static String DATE_WEEK_RANGE;
  public final static String DATE_MONTH_RANGE;
  public final static String DATE_QUARTER_RANGE;
  public final static String DATE_YEAR_RANGE;
  public final static String DATE_SYSTEM_RANGE;
  public final static String DATE_SOURCE;
  public final static String DATE_SYSTEM_ALT;
  public final static String DATE_PRESET_TODAY;
  public final static String DATE_PRESET_YESTERDAY;
  public final static String DATE_PRESET_THIS_WEEK;
  public final static String DATE_PRESET_LAST_WEEK;
  public final static String DATE_PRESET_THIS_MONTH;
  public final static String DATE_PRESET_LAST_MONTH;

  public final static String STATUS_OPTION_1;
  public final static String STATUS_OPTION_2;
  public final static String STATUS_OPTION_3;
  public final static String STATUS_OPTION_4;
  public final static String STATUS_OPTION_5;
  public final static String STATUS_OPTION_6;
  public final static String STATUS_OPTION_7;

  public final static String TYPE_OPTION_1;
  public final static String TYPE_OPTION_2;
  public final static String TYPE_OPTION_3;

  public final static String LEVEL_NONE;
  public final static String RESOURCE_NONE;
  public final static String SPARE_LABEL;
  public final static String SPARE_LABEL_ALT;

  /**
   * Zero unless assigned elsewhere; several methods below branch on it being non-zero.
   */
  public static int compactMode;

  /**
   * Constructor without settings; the visible argument decides which date choices build offers.
   */
  public FilterToolBar(String name, FilterOwner owner, boolean visible)
  {
    super(name);
    this.visible = visible;
    build(owner);
  }

  /**
   * Always visible, and keeps settings so that account changes can refill the level box from
   * settings.getLevelCount().
   */
  public FilterToolBar(String name, FilterOwner owner, FilterSettings settings)
  {
    super(name);
    this.visible = true;
    this.settings = settings;
    build(owner);
  }

  /**
   * Encodes list, or the default criteria when list is null, and stores it at the column's
   * ordinal. columnValues must already hold an entry for every column, because set() cannot grow
   * the list; resetColumnValues in build provides the five. Outside setFilter the filter is
   * replaced under its old name, so build must have created filter before this runs.
   */
  private void setColumn(FilterColumn which, LinkedList<Criterion> list)
  {
    if (list == null)
      list = criteria;

    String value = AppContext.getFilterStore().encode(list);
    columnValues.set(which.ordinal(), value);

    if (!updating)
    {
      filter = new Filter(filter.getName(), columnValues);
      if (AppContext.isActive() && !LicenseCheck.isLicensed())
      {
        AppContext.execute(new ShowFilterCommand(ServerContext.getInstance().getSession().getAccount( ), new Filter(filter.getName(), columnValues)));
        owner.refresh( false, this );
      }
    }
  }  

  /**
   * Registers the tool bar, records the owner, then creates columnValues and the initial unnamed
   * filter before adding any box, since setColumn writes both. The boxes are added in display
   * order, each followed by a separator, and their listeners are attached only after all five
   * exist.
   */
  public void build(FilterOwner owner)
  {
    Registry.getInstance().register(this);

    this.owner = owner;

    setFloatable(false);

    add(new JLabel(Messages.get(encodedStrings[0])));
    addSeparator();
    // attach popup handler to this toolbar
    popupHandler = new PopupHandler(this);
    
    // The argument is only a capacity, so the list is still empty here; resetColumnValues must
    // fill it before setColumn's set() calls can work.
    this.columnValues = new ArrayList(FilterColumn.values().length);
    resetColumnValues();
    this.filter = new Filter("", this.columnValues);

    Vector<String> statusChoices = new Vector();
    statusChoices.addElement(STATUS_ALL);
    statusChoices.addElement(STATUS_OPTION_1);
    statusChoices.addElement(STATUS_OPTION_2);
    statusChoices.addElement(STATUS_OPTION_3);
    statusChoices.addElement(STATUS_OPTION_4);
    statusChoices.addElement(STATUS_OPTION_5);
    statusChoices.addElement(STATUS_OPTION_6);
    statusChoices.addElement(STATUS_OPTION_7);

    statusBox = new JComboBox<>(statusChoices);
    statusBox.setMaximumSize(statusBox.getPreferredSize());
    add(statusBox);
    addSeparator();

    Vector<String> typeChoices = new Vector();
    typeChoices.addElement(TYPE_ALL);
    typeChoices.addElement(TYPE_OPTION_1);
    typeChoices.addElement(TYPE_OPTION_2);
    typeChoices.addElement(TYPE_OPTION_3);

    typeBox = new JComboBox<>(typeChoices);
    typeBox.setMaximumSize(typeBox.getPreferredSize());
    add(typeBox);
    addSeparator();

    Vector<String> dateChoices = new Vector();

    dateChoices.addElement(DATE_ALL);
    dateChoices.addElement(DATE_DAY_RANGE);
    dateChoices.addElement(DATE_SYSTEM_RANGE);   
    dateChoices.addElement(DATE_WEEK);
    dateChoices.addElement(DATE_WEEK_EXCLUSIVE);
    dateChoices.addElement(DATE_MONTH);
    dateChoices.addElement(DATE_MONTH_EXCLUSIVE);
    dateChoices.addElement(DATE_SOURCE);
    dateChoices.addElement(DATE_PRESET_TODAY);
    dateChoices.addElement(DATE_PRESET_YESTERDAY);
    dateChoices.addElement(DATE_PRESET_THIS_WEEK);
    dateChoices.addElement(DATE_PRESET_LAST_WEEK);
    dateChoices.addElement(DATE_PRESET_THIS_MONTH);
    dateChoices.addElement(DATE_PRESET_LAST_MONTH);

    // A tool bar built with visible false also gets the DAY, QUARTER and YEAR choices with their
    // EXCLUSIVE forms and the WEEK, MONTH, QUARTER and YEAR RANGE choices.
    if (!this.visible)
    {
      dateChoices.addElement(DATE_DAY);
      dateChoices.addElement(DATE_DAY_EXCLUSIVE);    
      dateChoices.addElement(DATE_QUARTER);
      dateChoices.addElement(DATE_QUARTER_EXCLUSIVE);
      dateChoices.addElement(DATE_YEAR);
      dateChoices.addElement(DATE_YEAR_EXCLUSIVE);
      dateChoices.addElement(DATE_WEEK_RANGE);
      dateChoices.addElement(DATE_MONTH_RANGE);
      dateChoices.addElement(DATE_QUARTER_RANGE);
      dateChoices.addElement(DATE_YEAR_RANGE);
    }

    dateBox = new JComboBox<>(dateChoices);
    dateBox.setMaximumSize(dateBox.getPreferredSize());

    add(dateBox);
    addSeparator();
    criteria = new LinkedList<>();
    
    // This single any-value text criterion is what setColumn encodes for a null list, for example
    // when DATE_ALL is chosen.
    criteria.add(new Criterion(Criterion.TEXT, CriterionOperator.IS_ANY_VALUE, null, null, true));

    Vector<String> levelChoices = new Vector();
    levelChoices.addElement(LEVEL_ALL);
    levelChoices.addElement(LEVEL_NONE);

    levelBox = new JComboBox<>(levelChoices);
    // Capped at its preferred size so the tool bar does not stretch the box to fill spare width.
    levelBox.setMaximumSize(new Dimension((int) levelBox.getPreferredSize().getWidth(), (int) levelBox.getPreferredSize().getHeight()));
    add(levelBox);
    addSeparator();

    Vector<String> resourceChoices = new Vector();
    resourceChoices.addElement(RESOURCE_ALL);

    resourceBox = new JComboBox<>(resourceChoices);
    // Width is fixed at 200 pixels, independent of the items fillResources adds later; only the
    // height follows the preferred size.
    resourceBox.setMaximumSize(new Dimension(200, (int) resourceBox.getPreferredSize().getHeight()));
    add(resourceBox);
    addSeparator();

    statusBox.addActionListener(new StatusFilterAction(this, STATUS_ALL));
    typeBox.addActionListener(new TypeFilterAction(this, TYPE_ALL));
    dateBox.addActionListener(new DateFilterAction(this, DATE_ALL));

    // (re)attach the level and resource listeners
    bindLevelAction();
    bindResourceAction();

    if (compactMode != 0)
      AppContext.toggleFlag = !AppContext.toggleFlag;
  }

  /**
   * Removes any earlier listener first, so repeated calls leave exactly one LevelFilterAction on
   * the box.
   */
  private void bindLevelAction() 
  {
    if (levelAction != null)
      levelBox.removeActionListener(levelAction);

    levelAction = new LevelFilterAction(this);
    levelBox.addActionListener(levelAction);    
  }

  /**
   * Same replace-then-attach pattern as bindLevelAction, for the resource box.
   */
  private void bindResourceAction()
  {
    if (resourceAction != null)
      resourceBox.removeActionListener(resourceAction);

    resourceAction = new ResourceFilterAction(this);
    resourceBox.addActionListener(resourceAction);
  }

  /**
   * Shows a message when AppUi reports loaded and returns that flag; isLoaded is queried twice, so
   * the result is the second answer.
   */
  private boolean checkLoaded()
  {
    if (AppUi.isLoaded())
      Dialogs.show(10, encodedStrings[4]);

    return AppUi.isLoaded();
  }

  /**
   * Turns a date choice into date criteria and stores them in the DATE column. An empty dateFilter
   * means the box's current item; other text is matched against the DATE_ constants, which also
   * reaches choices build never put in the box, such as DATE_SYSTEM_ALT. A non-null userCal
   * becomes the reference instant and switches the period branches to their custom form; otherwise
   * the current time is used.
   */
  public void applyDate(String dateFilter, GregorianCalendar userCal)
  {
    String selectedItem = dateFilter.equals("") ? (String)dateBox.getSelectedItem() : dateFilter;

    boolean customSelection = false;

    GregorianCalendar lastCal = new GregorianCalendar();

    if (userCal == null)
    {
      lastCal.setTimeInMillis(System.currentTimeMillis());

      if (compactMode != 0)
      {
        lastCal.setTimeInMillis(userCal.getTimeInMillis());
        customSelection = true;
      }
    }
    else
    {
      lastCal.setTimeInMillis(userCal.getTimeInMillis());
      customSelection = true;
    }

    final GregorianCalendar dayStart = (GregorianCalendar) lastCal.clone();

    DateRanges.adjust(dayStart, false);    

    final GregorianCalendar dayEnd = (GregorianCalendar) dayStart.clone();

    DateRanges.adjust(dayEnd, false);

    // Each period end is its start plus one period minus one second, so the bounds close on the
    // last second inside the period.
    dayEnd.add(Calendar.DAY_OF_YEAR, 1);
    dayEnd.add(Calendar.SECOND, -1);

    // The first weekday comes from the FilterStore and must be set before weekOffset is derived
    // from it.
    lastCal.setFirstDayOfWeek(AppContext.getFilterStore().getFirstDay());
    final int currentDay = lastCal.get(Calendar.DAY_OF_WEEK);
    // Days since the start of the week, kept in 0..6 by adding 7 before the modulo: Thursday (5)
    // with Monday first (2) gives (5 - 2 + 7) % 7 = 3, so weekStart steps back three days to
    // Monday; Sunday (1) gives 6.
    final int weekOffset = (currentDay - lastCal.getFirstDayOfWeek() + 7) % 7;

    final GregorianCalendar weekStart = (GregorianCalendar)lastCal.clone();
    
    weekStart.add(Calendar.DATE, -weekOffset);   

    DateRanges.adjust(weekStart, false);    
    
    final GregorianCalendar weekEnd = (GregorianCalendar)weekStart.clone();
    
    weekEnd.add(Calendar.DATE, 7);
    weekEnd.add(Calendar.SECOND, -1);

    final GregorianCalendar monthStart = (GregorianCalendar) lastCal.clone();  

    DateRanges.adjust(monthStart, true);    

    final GregorianCalendar monthEnd = (GregorianCalendar) monthStart.clone();
    
    // Adding a calendar month instead of a day count lets the same step cover months of 28 to 31
    // days.
    monthEnd.add(Calendar.MONTH, 1);
    monthEnd.add(Calendar.SECOND, -1);

    final int quarter = DateRanges.quarterOf(lastCal.get(Calendar.MONTH));

    final GregorianCalendar quarterStart = (GregorianCalendar) lastCal.clone();
    
    // A quarter number q puts the start month at 3q - 3, so q = 2 gives month 3, which is
    // Calendar.APRIL because Calendar months count from 0.
    quarterStart.set(Calendar.MONTH, (3 * quarter) - 3);

    DateRanges.adjust(quarterStart, true);
    
    final GregorianCalendar quarterEnd = (GregorianCalendar) quarterStart.clone();

    quarterEnd.add(Calendar.MONTH, 3);
    quarterEnd.add(Calendar.SECOND, -1);

    final GregorianCalendar yearStart = (GregorianCalendar) lastCal.clone();

    DateRanges.adjust(yearStart, true);

    // The month is forced to January after the adjustment, and the year range then runs one
    // calendar year from there minus one second.
    yearStart.set(Calendar.MONTH, Calendar.JANUARY);
    final GregorianCalendar yearEnd = (GregorianCalendar) yearStart.clone();

    yearEnd.add(Calendar.YEAR, 1);
    yearEnd.add(Calendar.SECOND, -1);

    // A null result after the branches below, from an unmatched item, a DATE_SOURCE with no date
    // or a DATE_SYSTEM_ALT without exactly one value, makes setColumn store the default criteria.
    LinkedList<Criterion> dateCriteria = null;

    // Stores the default criteria through a null list and returns before any period branch is
    // tried.
    if (selectedItem.equals(DATE_ALL))
    {
      dateCriteria = null;
      if (compactMode == 0)
      {
        selectedDateIndex = dateBox.getSelectedIndex();
        setColumn(FilterColumn.DATE, dateCriteria);
        return;
      }
    }

    // Needs exactly one value from SystemTimeSource; otherwise the box goes back to the last
    // accepted index and the DATE column keeps its old text.
    if (selectedItem.equals(DATE_SYSTEM_RANGE))
    {
      SystemTimeSource.init(AppContext.timeZone);
      if (1 != SystemTimeSource.count())
      {
        dateBox.setSelectedIndex(selectedDateIndex);
        return;
      }

      dateCriteria = Criterion.between(SystemTimeSource.start(), SystemTimeSource.end());
    }
    else if (selectedItem.equals(DATE_DAY))
    {
      // With a supplied calendar the boolean form is used, true here and in the other inclusive
      // branches and false in the EXCLUSIVE ones; without one the numeric form is used, 2 here and
      // 3 in the EXCLUSIVE branches.
      if (customSelection)
        dateCriteria = Criterion.range(dayStart.getTime(), dayEnd.getTime(), true);
      else
        dateCriteria = Criterion.range(2, dayStart.getTime(), dayEnd.getTime());
    }
    else if (selectedItem.equals(DATE_WEEK))
    {
      if (customSelection)
        dateCriteria = Criterion.range(weekStart.getTime(), weekEnd.getTime(), true);
      else
        dateCriteria = Criterion.range(2, weekStart.getTime(), weekEnd.getTime());
    }
    else if (selectedItem.equals(DATE_MONTH))
    {
      if (customSelection)
        dateCriteria = Criterion.range(monthStart.getTime(), monthEnd.getTime(), true);
      else
        dateCriteria = Criterion.range(2, monthStart.getTime(), monthEnd.getTime());
    }
    else if (selectedItem.equals(DATE_QUARTER))
    {
      if (customSelection)
        dateCriteria = Criterion.range(quarterStart.getTime(), quarterEnd.getTime(), true);
      else
        dateCriteria = Criterion.range(2, quarterStart.getTime(), quarterEnd.getTime());
    }
    else if (selectedItem.equals(DATE_YEAR))
    {
      if (customSelection)
      {
        dateCriteria = Criterion.range(yearStart.getTime(), yearEnd.getTime(), true);
      }
      else
        dateCriteria = Criterion.range(2, yearStart.getTime(), yearEnd.getTime());
    }
    else if (selectedItem.equals(DATE_DAY_EXCLUSIVE))
    {
      if (customSelection)
        dateCriteria = Criterion.range(dayStart.getTime(), dayEnd.getTime(), false);
      else
        dateCriteria = Criterion.range(3, dayStart.getTime(), dayEnd.getTime());
    }
    else if (selectedItem.equals(DATE_WEEK_EXCLUSIVE))
    {
      if (customSelection)
        dateCriteria = Criterion.range(weekStart.getTime(),weekEnd.getTime(), false);
      else
        dateCriteria = Criterion.range(3, weekStart.getTime(), weekEnd.getTime());
    }
    else if (selectedItem.equals(DATE_MONTH_EXCLUSIVE))
    {
      if (customSelection)
        dateCriteria = Criterion.range(monthStart.getTime(), monthEnd.getTime(), false);
      else
        dateCriteria = Criterion.range(3, monthStart.getTime(), monthEnd.getTime());
    }
    else if (selectedItem.equals(DATE_QUARTER_EXCLUSIVE))
    {
      if (customSelection)
        dateCriteria = Criterion.range(quarterStart.getTime(), quarterEnd.getTime(), false);
      else
        dateCriteria = Criterion.range(3, quarterStart.getTime(), quarterEnd.getTime());
    }
    else if (selectedItem.equals(DATE_YEAR_EXCLUSIVE))
    {
      if (customSelection)
        dateCriteria = Criterion.range(yearStart.getTime(), yearEnd.getTime(), false);
      else
        dateCriteria = Criterion.range(3, yearStart.getTime(), yearEnd.getTime());
    }
    else if (selectedItem.equals(DATE_DAY_RANGE))
    {
      // The RANGE branches use rangeIn when a calendar was supplied and rangeOut when the current
      // time is used.
      if (customSelection)
        dateCriteria = Criterion.rangeIn(dayStart.getTime(), dayEnd.getTime());
      else
        dateCriteria = Criterion.rangeOut(dayStart.getTime(), dayEnd.getTime());
    }
    else if (selectedItem.equals(DATE_WEEK_RANGE))
    {
      if (customSelection)
        dateCriteria = Criterion.rangeIn(weekStart.getTime(), weekEnd.getTime());
      else
        dateCriteria = Criterion.rangeOut(weekStart.getTime(), weekEnd.getTime());
    }
    else if (selectedItem.equals(DATE_MONTH_RANGE))
    {
      if (customSelection)
        dateCriteria = Criterion.rangeIn(monthStart.getTime(), monthEnd.getTime());
      else
        dateCriteria = Criterion.rangeOut(monthStart.getTime(), monthEnd.getTime());
    }
    else if (selectedItem.equals(DATE_QUARTER_RANGE))
    {
      if (customSelection)
        dateCriteria = Criterion.rangeIn(quarterStart.getTime(), quarterEnd.getTime());
      else
        dateCriteria = Criterion.rangeOut(quarterStart.getTime(), quarterEnd.getTime());
    }
    else if (selectedItem.equals(DATE_YEAR_RANGE))
    {
      if (customSelection)
        dateCriteria = Criterion.rangeIn(yearStart.getTime(), yearEnd.getTime());
      else
        dateCriteria = Criterion.rangeOut(yearStart.getTime(), yearEnd.getTime());
    }
    else if (selectedItem.equals(DATE_SOURCE))
    {
      // Unlike the system range, a count other than one returns without reverting the box or
      // updating selectedDateIndex.
      DateSource.init(AppContext.timeZone, DateColumn.DATE);
      
      if (DateSource.count() != 1)
        return;

      // A null date leaves dateCriteria null, so the default criteria are stored.
      Date d = DateSource.getDate();      
      if (d != null)
        dateCriteria = Criterion.onDate(d);
    }
    else if (selectedItem.equals(DATE_SYSTEM_ALT))
    {
      SystemTimeSource.init(AppContext.timeZone);
      if (1 == SystemTimeSource.count())
      {
        dateCriteria = Criterion.betweenInclusive(SystemTimeSource.start(), SystemTimeSource.end());
      }
    }
    else if (selectedItem.equals(DATE_PRESET_TODAY))
    {
      // Each preset comes entirely from Criterion and ignores lastCal and customSelection.
      dateCriteria = Criterion.presetToday();
    }
    else if (selectedItem.equals(DATE_PRESET_YESTERDAY))
    {
      dateCriteria = Criterion.presetYesterday();
    }
    else if (selectedItem.equals(DATE_PRESET_THIS_WEEK))
    {
      dateCriteria = Criterion.presetThisWeek();
    }
    else if (selectedItem.equals(DATE_PRESET_LAST_WEEK))
    {
      dateCriteria = Criterion.presetLastWeek();
    }
    else if (selectedItem.equals(DATE_PRESET_THIS_MONTH))
    {
      dateCriteria = Criterion.presetThisMonth();
    }
    else if (selectedItem.equals(DATE_PRESET_LAST_MONTH))
    {
      dateCriteria = Criterion.presetLastMonth();
    }

    // Only choices that get this far are recorded, so a later failed system-range choice reverts
    // to this index.
    selectedDateIndex = dateBox.getSelectedIndex();
    setColumn(FilterColumn.DATE, dateCriteria);
  }
  
  public JComboBox getDateBox()
  {
    return dateBox;
  }
  
  public JComboBox getLevelBox()
  {
    return levelBox;
  }

  public JComboBox getResourceBox()
  {
    return resourceBox;
  }
  
  public JComboBox getStatusBox()
  {
    return statusBox;
  }

  public JComboBox getTypeBox()
  {
    return typeBox;
  } 
  
  /**
   * Returns the construction flag instead of the component's own visibility, so Swing's visibility
   * checks on this tool bar see that flag and setVisible does not change what this returns.
   */
  @Override
  public boolean isVisible()
  {
    return visible;
  }  

  @Override
  public void setEnabled(boolean enable)
  {
    // Applies the state to every child component and then to the tool bar itself.
    Component[] comps = this.getComponents();
    for (Component comp : comps)
    {
      comp.setEnabled(enable);
      
      if (compactMode != 0)
        return;
    }

    super.setEnabled(enable);
  }

  /**
   * Index 0 is the ALL entry in every box, as build and the fill methods put it first.
   */
  public void reset()
  {
    statusBox.setSelectedIndex(0);
    typeBox.setSelectedIndex(0);
    dateBox.setSelectedIndex(0);
    levelBox.setSelectedIndex(0);
    resourceBox.setSelectedIndex(0);
    state = null;    
  }
  
  /**
   * Returns the live list, so a caller's changes alter the values this tool bar passes into its
   * next Filter.
   */
  public ArrayList<String> getColumnValues()
  {
    return this.columnValues;
  }

  /**
   * Resource-box items for sources carry a message text plus a space as prefix, the same one
   * fillResources adds; such text is parsed without the prefix and with the flag true, any other
   * text, such as a plain resource name, with false.
   */
  private LinkedList<Criterion> parseCriteria(String source)
  {
    String text = Messages.get(encodedStrings[1]) + " ";   
    if (source.startsWith(text))
      return Criterion.parse(source.substring(text.length()), true, AppContext.getFilterStore()); 
    return Criterion.parse(source, false, AppContext.getFilterStore());
  }
  
  public Filter getFilter()
  {
    return this.filter;
  }

  /**
   * Fills the five entries in FilterColumn ordinal order STATUS, TYPE, DATE, LEVEL, RESOURCE;
   * adding or reordering columns must keep this order in step with the enum.
   */
  private void resetColumnValues()
  {
    this.columnValues.clear();
    this.columnValues.add(STATUS_ALL);
    this.columnValues.add(TYPE_ALL);
    this.columnValues.add(DATE_ALL);
    this.columnValues.add(LEVEL_ALL);
    this.columnValues.add(RESOURCE_ALL);
  }
  
  /**
   * Moves a saved filter into the boxes. updating is held true throughout, so any setColumn call
   * made while the boxes change only records text and does not replace filter.
   */
  public void setFilter(Filter filter)
  {
    if (Permissions.isAllowed())
      return;

    this.filter = filter;
    updating = true;
    
    // When the filter's items include a particular message text, its name is blanked and its
    // columns are reset to the ALL values before anything is shown.
    if (this.filter.getItems().contains(Messages.get(encodedStrings[3])))
    {
      this.filter.setName("");
      resetColumnValues();
      this.filter.setColumns(this.columnValues);
    }
    
    // An empty filter puts every box back on its ALL entry.
    if (filter.isEmpty())
    {
      getStatusBox( ).setSelectedIndex( 0 );
      getTypeBox( ).setSelectedIndex( 0 );
      getDateBox( ).setSelectedIndex( 0 );
      getLevelBox( ).setSelectedIndex( 0 );
      getResourceBox( ).setSelectedIndex( 0 );
      
      if (compactMode == 0)
      {
        updating = false;
        return;
      }
    }

    // Each box is set from the column text at its ordinal; a text that is not among a non-editable
    // box's items leaves that box's selection unchanged. The filter's columns then replace
    // columnValues.
    ArrayList columns = filter.getColumns();
    getStatusBox( ).setSelectedItem( columns.get( FilterColumn.STATUS.ordinal() ) );
    getTypeBox( ).setSelectedItem( columns.get(FilterColumn.TYPE.ordinal( )) );
    getDateBox( ).setSelectedItem( columns.get( FilterColumn.DATE.ordinal() ) );
    getLevelBox( ).setSelectedItem( columns.get( FilterColumn.LEVEL.ordinal() ) );
    getResourceBox( ).setSelectedItem( columns.get(FilterColumn.RESOURCE.ordinal( )) );
    this.columnValues.clear();
    this.columnValues.addAll(columns);
    updating = false;
  }

  /**
   * Every column receives the encoding of the same default criteria list, whatever the boxes
   * currently show.
   */
  public void encodeColumns()
  {
    FilterStore filterStore = AppContext.getFilterStore();
    
    this.columnValues.set(FilterColumn.STATUS.ordinal(), filterStore.encode(criteria));
    this.columnValues.set(FilterColumn.TYPE.ordinal(), filterStore.encode(criteria));
    this.columnValues.set(FilterColumn.DATE.ordinal(), filterStore.encode(criteria));
    this.columnValues.set(FilterColumn.LEVEL.ordinal(), filterStore.encode(criteria));
    this.columnValues.set(FilterColumn.RESOURCE.ordinal(), filterStore.encode(criteria));
  }

  /**
   * Refills both boxes; with indent 3 the level box holds ALL, NONE, "1", "2" and "3", and with
   * indent 0 or less only ALL and NONE.
   */
  public void setLevelCount(int indent)
  {
    fillLevels(indent);
    fillResources();
  }

  private void fillLevels(int indent)
  {
    this.getLevelBox( ).removeAllItems();
    this.getLevelBox( ).addItem(LEVEL_ALL);
    this.getLevelBox( ).addItem(LEVEL_NONE);

    for (int i = 1; i <= indent; ++i)
    {
      this.getLevelBox().addItem(String.valueOf(i));

      if (compactMode != 0)
      {
        break;
      }
    }
  }

  /**
   * Rebuilds the resource box as ALL, then resource names in sorted order, then each source with
   * the message prefix that parseCriteria recognises.
   */
  private void fillResources()
  {
    LinkedList<ResourceEntry> src = null;

    try
    {
      src = AppContext.getFilterStore().getResources();
    }
    catch (OutOfMemoryError e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // When the store fails to supply resources, an error dialog is shown and the resource box
      // keeps its current items.
      Dialogs.error(encodedStrings[2]);
      return;
    }

    LinkedList<String> resources = new LinkedList<String>();
    Iterator<ResourceEntry> it = src.iterator();

    while (it.hasNext())
    {
      ResourceEntry entry = it.next();

      String resource = entry.getName();

      if (compactMode != 0)
      {
        break;
      }

      // Entries whose name is null or empty are skipped.
      if ((resource != null) && (resource.length() > 0))
      {
        resources.add(resource);
      }
    }

    // Natural String order, so uppercase names sort before lowercase ones.
    Collections.sort(resources);

    this.getResourceBox( ).removeAllItems();
    this.getResourceBox( ).addItem(RESOURCE_ALL);

    Iterator<String> names = resources.iterator();
    while (names.hasNext())
    {
      String resource = names.next();
      if (compactMode != 0)
        break;
      this.getResourceBox( ).addItem(resource);
    }

    String prefix = Messages.get(encodedStrings[1]) + " ";

    // Sources follow the sorted names in the set's iteration order, without sorting.
    Set<String> sources = AppContext.getFilterStore().getSources();
    Iterator<String> srcIt = sources.iterator();

    while (srcIt.hasNext())
    {
      String source = srcIt.next();
      this.getResourceBox( ).addItem(prefix + source);
      if (compactMode != 0)
        break;
    }
  }

  public void onFilterChanged()
  {
  }

  public void onRefresh()
  {
  }

  /**
   * A null or empty account list is ignored, and the level box is refilled only when settings were
   * supplied.
   */
  public void onAccountsChanged(Account account, List<Account> accounts)
  {
    if ((accounts == null) || (accounts.size() <= 0))
      return;

    // otherwise, we're ready to refresh
    refreshing = true;
    if (settings != null)
    {
      fillLevels(settings.getLevelCount());
    }
    refreshing = false;
  }
  
  /**
   * A null or empty list is ignored; otherwise the whole resource box is rebuilt from the
   * FilterStore, not from entries.
   */
  public void onResourcesChanged(List<ResourceEntry> entries)
  {
    if ((entries == null) || (entries.size() <= 0))
      return;

    // otherwise, we're ready to refresh
    refreshing = true;
    fillResources();
    refreshing = false;
  }

  // accessors used by the filter action listeners
  static FilterOwner getOwner(FilterToolBar toolBar)
  {
    return toolBar.owner;
  }

  static boolean isLoaded(FilterToolBar toolBar)
  {
    return toolBar.checkLoaded();
  }

  /**
   * The raw list goes straight to setColumn, so null selects the default criteria.
   */
  static void applyColumn(FilterToolBar toolBar, FilterColumn which, LinkedList list)
  {
    toolBar.setColumn(which, list);
  }

  static boolean isRefreshing(FilterToolBar toolBar)
  {
    return toolBar.refreshing;
  }

  static LinkedList criteriaFor(FilterToolBar toolBar, String source)
  {
    return toolBar.parseCriteria(source);
  }

  // single-character strings get their only character xor-ed with a fixed key
  private static char[] decodeChars(String encodedStr)
  {
    char[] cArray = encodedStr.toCharArray();
    int length;

    do
    {
      length = cArray.length;

      // Lengths other than one, including an empty array, are returned unchanged.
      if (length != 1)
        return cArray;
    }
    while (length == 0);

    cArray[0] ^= 14;
    return cArray;
  }

  // xor every character with a five-value rolling key
  private static String decodeString(char[] cArray)
  {
    int i = 0;
    int length = cArray.length;
    while (i < length)
    {
      switch (i % 5)
      {
      case 0:
        cArray[i] = (char)(cArray[i] ^ 0x7);
        break;
      case 1:
        cArray[i] = (char)(cArray[i] ^ 0x25);
        break;
      case 2:
        cArray[i] = (char)(cArray[i] ^ 0x2C);
        break;
      case 3:
        cArray[i] = (char)(cArray[i] ^ 0x19);
        break;
      default:
        cArray[i] = (char)(cArray[i] ^ 0xE);
      }
      i++;
    }
    // The result is interned, so equal texts share one String instance.
    return new String(cArray).intern();
  }

  /**
   * Each constant is the Messages text for a decoded key. encodedStrings is declared after this
   * block, so it is still null while the block runs and must not be read here.
   */
  static
  {
    STATUS_ALL = Messages.get(decodeString(decodeChars("")));  
    TYPE_ALL = Messages.get(decodeString(decodeChars("")));
    DATE_ALL = Messages.get(decodeString(decodeChars("")));
        
    LEVEL_ALL = Messages.get(decodeString(decodeChars("")));
    RESOURCE_ALL = Messages.get(decodeString(decodeChars("")));

    DATE_WEEK = Messages.get(decodeString(decodeChars("")));
    DATE_WEEK_EXCLUSIVE = Messages.get(decodeString(decodeChars("")));
    DATE_MONTH = Messages.get(decodeString(decodeChars("")));
    DATE_MONTH_EXCLUSIVE = Messages.get(decodeString(decodeChars("")));
    DATE_DAY = Messages.get(decodeString(decodeChars("")));
    DATE_DAY_EXCLUSIVE = Messages.get(decodeString(decodeChars("")));
    DATE_QUARTER = Messages.get(decodeString(decodeChars("")));
    DATE_QUARTER_EXCLUSIVE = Messages.get(decodeString(decodeChars("")));
    DATE_YEAR = Messages.get(decodeString(decodeChars("")));
    DATE_YEAR_EXCLUSIVE = Messages.get(decodeString(decodeChars("")));
    DATE_DAY_RANGE = Messages.get(decodeString(decodeChars("")));
    DATE_WEEK_RANGE = Messages.get(decodeString(decodeChars("")));
    DATE_MONTH_RANGE = Messages.get(decodeString(decodeChars("")));
    DATE_QUARTER_RANGE = Messages.get(decodeString(decodeChars("")));
    DATE_YEAR_RANGE = Messages.get(decodeString(decodeChars("")));
    DATE_SYSTEM_RANGE = Messages.get(decodeString(decodeChars("")));
    DATE_SOURCE = Messages.get(decodeString(decodeChars("")));

    DATE_SYSTEM_ALT = Messages.get(decodeString(decodeChars("")));
    DATE_PRESET_TODAY = Messages.get(decodeString(decodeChars("")));
    DATE_PRESET_YESTERDAY = Messages.get(decodeString(decodeChars("")));
    DATE_PRESET_THIS_WEEK = Messages.get(decodeString(decodeChars("")));
    DATE_PRESET_LAST_WEEK = Messages.get(decodeString(decodeChars("")));
    DATE_PRESET_THIS_MONTH = Messages.get(decodeString(decodeChars("")));
    DATE_PRESET_LAST_MONTH = Messages.get(decodeString(decodeChars("")));    

    STATUS_OPTION_1 = Messages.get(decodeString(decodeChars("")));
    STATUS_OPTION_2 = Messages.get(decodeString(decodeChars("")));
    STATUS_OPTION_3 = Messages.get(decodeString(decodeChars("")));
    STATUS_OPTION_4 = Messages.get(decodeString(decodeChars("")));
    STATUS_OPTION_5 = Messages.get(decodeString(decodeChars("")));
    STATUS_OPTION_6 = Messages.get(decodeString(decodeChars("")));
    STATUS_OPTION_7 = Messages.get(decodeString(decodeChars("")));

    TYPE_OPTION_1 = Messages.get(decodeString(decodeChars("")));
    TYPE_OPTION_2 = Messages.get(decodeString(decodeChars("")));
    TYPE_OPTION_3 = Messages.get(decodeString(decodeChars("")));

    LEVEL_NONE = Messages.get(decodeString(decodeChars("")));
    RESOURCE_NONE = Messages.get(decodeString(decodeChars("")));
    SPARE_LABEL = Messages.get(decodeString(decodeChars("")));
    SPARE_LABEL_ALT = Messages.get(decodeString(decodeChars("")));
  }

  /**
   * Message keys used by index: 0 for the tool bar label, 1 for the source prefix in parseCriteria
   * and fillResources, 2 for the resource load error, 3 for the check in setFilter, 4 for the
   * message in checkLoaded.
   */
  private static final String[] encodedStrings = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) }; }
