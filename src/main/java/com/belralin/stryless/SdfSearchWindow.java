/*
 * Shows a window that indexes an SDF file and lets the user search its records by id and view any
 * one as a drawing, SDF text and SMILES. initialize builds the UI, restores the saved path and
 * query, and starts a read when the path is a file. startReading locks the controls and runs
 * readEntries on a background thread, which scans the file byte by byte, fills entriesById with
 * each record's id and start offset, then triggers a search. searchEntries filters the map into
 * the table, and a selection makes showSelectedStructure seek to the stored offset and render that
 * record.
 */
package com.belralin.stryless;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.log.ui.LogPanel;
import com.belralin.a.j.border.DialogUnitBorder;
import com.belralin.a.j.border.SidesBorder;
import com.belralin.a.j.button.ActionButton;
import com.belralin.a.j.button.RadioButton;
import com.belralin.a.j.dialog.MessageDialogs;
import com.belralin.a.j.dialog.ModalTaskDialog;
import com.belralin.a.j.dialog.OkCancelFrame;
import com.belralin.a.j.dialog.ProgressBar;
import com.belralin.ui.icon.StandardIcon;
import com.belralin.swing.menu.ThemedMenu;
import com.belralin.swing.menu.ThemedMenuBar;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.swing.thin.ThinScrollPane;
import com.belralin.swing.thin.ThinSplitPane;
import com.belralin.a.j.column.DataTable;
import com.belralin.a.j.column.ItemTableModel;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.DesignTextArea;
import com.belralin.swing.component.HintTextField;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.util.RatioFormatter;
import com.belralin.util.Strings;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.util.XMLResourceDescriptor;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.smiles.SmilesGenerator;
import org.w3c.dom.svg.SVGDocument;

public class SdfSearchWindow extends OkCancelFrame
{
	private static final Logger LOG = Logger.getLogger( SdfSearchWindow.class.getName() );
	
	/**
	 * Used to shut the application down and to fill the About dialog.
	 */
	private AppController controller = null;
	/**
	 * File being read or shown; replaced by browsing, by entering a path, and again at the start
	 * of every read from the path field's text.
	 */
	private File          sdfFile = null;
	/**
	 * Thread of the most recent read; cancelReading interrupts it.
	 */
	private Thread        readThread = null;
	/**
	 * Keeps ids in sorted order, so results are listed sorted by id; a later record with the same
	 * id replaces the earlier one. The read thread fills it and searches walk it.
	 */
	private Map < String, SdfEntry >
		entriesById = new TreeMap<>();
	ItemTableModel< SdfEntry >
		entryModel = null;
	/**
	 * Groups thousands in the status line, e.g. 12345 becomes "12,345".
	 */
	private DecimalFormat countFormat = new DecimalFormat( "#,##0" );

	
	public void initialize( AppController controller )
	{
		this.controller = controller;
		// The UI must be built first, since every later step here uses the components it creates.
		buildUi();
		setTitle( "Stryless " + AppController.version );
		setSize( 1200, 800 );
		setLocationRelativeTo( null );

		bindActions();

		//-- get the previously saved SDF file
		sdfFile = loadSavedFile();
		// On the first run the saved path defaults to the home directory, which is not a file, so
		// the path field stays empty and nothing is read.
		if ( sdfFile.isFile() )
			sdfPathField.setText( sdfFile.getAbsolutePath() );
		
		//-- disable search components
		searchField.setEditable( false );
		// Searching stays disabled until a read completes; readEntries turns it back on. Every
		// later read locks it again while it runs.
		searchButton.setEnabled( false );
		readCancelButton.setEnabled( false );
		
		//-- get the previously saved search key
		String savedSearch = loadSavedSearch();
		searchField.setText( savedSearch );

		//-- configure the entry table
		entryModel = new ItemTableModel<>();
		// The table has a single column, showing each entry's id property.
		entryModel.addColumn().withPropKeys( new PropertyDescriptor[] { SdfEntry.SdfEntryModel.ID_PROPERTY } );
		entryTable.setModel( entryModel );
		entryTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
 		// Each change of selection runs showSelectedStructure through runReporting, since that
 		// method can throw.
 		entryTable.getBeanSupport().getSelectedItemInfo().addListener( selected -> 
 			{
				SwingUtils.runReporting( entryTable, "", () -> showSelectedStructure() );
 			}
 		);

 		// Switching the depiction mode redraws the selected record with the new hydrogen handling.
 		removeHydrogensRadio.addItemListener( event -> SwingUtils.runGuarded( event, null, 
			() -> showSelectedStructure() 
 		) );
 		asDefinedInSdfRadio.addItemListener( event -> SwingUtils.runGuarded( event, null, 
			() -> showSelectedStructure() 
 		) );
		
		//-- If the current sdfFile is a real file, go ahead and read it.
		if ( sdfFile.isFile() && sdfFile.exists() )
			startReading();
	}
	
	
	/**
	 * Cancelling the frame shuts down the whole application through the controller rather than
	 * closing only this window.
	 */
	@Override
	protected void doCancel()
	{
		requestExit();
	}

	
	//========================================================================
	// REGION: Actions
	
	private void requestExit()
	{
		controller.shutdown();
	}
	
	
	private void bindActions()
	{
		//-- actions
		new BoundAction()
		.installOn( browseButton )
		.withListener( event -> { browseSdfFile( event ); } )
		;
		
		new BoundAction()
		.installOn( readCancelButton )
		.withListener( event -> { cancelReading( event ); } )
		;
		
		new BoundAction()
		.installOn( searchButton )
		.withListener( event -> { onSearchButton( event ); } )
		;
		
		//-- menu items
		fileMenu.addLabel()
		.withName( "Exit" )
		.withIconProvider( StandardIcon.EXIT )
		.withListener( event -> { requestExit(); } )
		;
		
		helpMenu.addLabel()
		.withName( "About" )
		.withListener( event -> { showAboutDialog(); } )
		;
	}
	
	
	private void showAboutDialog()
	{
		AboutDialog dialog = new AboutDialog( this );
		dialog.populate( controller );
		dialog.setVisible( true );
	}
	
	
	/**
	 * Called when the user clicks this.browseButton.  This starts by popping
	 * up a file chooser for the user to select an SDF file.  After an SDF file 
	 * is selected, clicking OK on the file chooser starts reading the chosen file.
	 */
	private void browseSdfFile( java.awt.event.ActionEvent evt )
	{
		JFileChooser fc = new JFileChooser();
		// The chooser opens in the remembered directory, or in the folder holding the remembered
		// file.
		fc.setCurrentDirectory( sdfFile.isDirectory() ? sdfFile : sdfFile.getParentFile()  );
		fc.setFileFilter( new FileNameExtensionFilter( "SDF File (*.sdf)", "sdf" ) );
		
		int r = fc.showOpenDialog( this );
		// Dismissing the chooser leaves the current file and its entries as they were.
		if ( r != JFileChooser.APPROVE_OPTION ) 
			return;
		
		sdfFile = fc.getSelectedFile();
		sdfPathField.setText( sdfFile.getAbsolutePath() );
		
		//-- load the entries from the newly chosen file
		startReading();
	}
	

	private void showSelectedStructure()
	throws Exception
	{
		// A null selection, such as after an empty result, clears all three views.
		SdfEntry entry = entryTable.getSelectedItem();
		
		if ( entry == null )
		{
			compoundImage.setDocument( null );
			sdfArea.setText( null );
			smilesField.setText( null );
		}
		else
		{
			//-- read an SDF entry
			StringBuilder buf = new StringBuilder( 10000 );
			// Opened for each display and closed by try-with-resources; the offset stored for this
			// entry is all that is needed to find the record.
			try ( RandomAccessFile reader = new RandomAccessFile( sdfFile, "r" ) )
			{
				reader.seek( entry.getPosition() );
				
				//-- stop at the delimiter or at the end of the file
				int ch = reader.read();
				// Each byte becomes one char; reading stops at the first '$', the start of the
				// record's $$$$ delimiter, so the text holds just this record.
				while ( ch != -1 && ch != '$' )
				{
					buf.append( (char)ch );
					ch = reader.read();
				}
			}
			
			//-- show the contents of the SDF entry
			String sdf = buf.toString();
			sdfArea.setText( sdf );
			sdfArea.setCaretPosition( 0 );
			
			//-- convert the SDF to an IAtomContainer
			List< IAtomContainer > mols = MoleculeUtils.readSdf( sdf );
			// Only the first molecule parsed from the text is shown.
			IAtomContainer mol = mols.get( 0 );
			if ( removeHydrogensRadio.isSelected() )
				mol = MoleculeUtils.prepare( mol );
			else
				mol = MoleculeUtils.generateCoordinates( mol );
			
			//-- convert the IAtomContainer to an SVG
			
			String svg = MoleculeUtils.toSvg( mol, false, true );
			
			// Batik parses the SVG string into a DOM document the canvas can display; the "uri"
			// argument is the URI given to that document.
			SAXSVGDocumentFactory df = new SAXSVGDocumentFactory( 
				XMLResourceDescriptor.getXMLParserClassName()
			);
			SVGDocument doc = (SVGDocument)df.createDocument( 
				"uri", new StringReader( svg ) 
			);
			compoundImage.setSVGDocument( doc );
			
			// Generated from the same processed molecule that was drawn.
			String smiles = SmilesGenerator.generic().create( mol );
			smilesField.setText( smiles );
		}
	}
	
	
	/**
	 * Cancels reading by interrupting the reading thread.
	 */
	private void cancelReading( java.awt.event.ActionEvent evt )
	{
		// The cancel button is enabled only while a read runs, and readThread is set by then. The
		// interrupt closes the file channel and makes its current or next read throw
		// ClosedByInterruptException, which run handles as a cancel.
		readThread.interrupt();
	}
	
	
	
	/**
	 * Starts reading the entries from this.sdfFile in a background thread.
	 */
	private void startReading()
	{
		LOG.log( Level.INFO, "reading '" + sdfFile.getAbsolutePath() + "'..." );
		
		//-- save this file path so we can re-read it next time the program loads
		saveFilePreference( sdfFile );
		
		//-- lock down the GUI while reading is in progress
		sdfPathField.setEditable( false );
		browseButton.setEnabled( false );
		// Searching is locked too, since the read thread refills the map that a search walks; it
		// is given back as it was once the read ends.
		final boolean searchable = searchButton.isEnabled();
		searchField.setEditable( false );
		searchButton.setEnabled( false );
		readCancelButton.setEnabled( true );
		
		// Empties the table at once so rows from the previous file are not shown while the new one
		// loads.
		entryModel.setItems( new ArrayList<>() );
		
		// The read runs off the event thread; each outcome hands its UI changes back through the
		// Swing helpers.
		readThread = new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				// A cancel is logged and only resets the bar and focuses the path field so another
				// path can be typed; any other failure is shown in an error dialog.
				try { readEntries(); }
				catch ( InterruptedException | ClosedByInterruptException rx )
				{
					LOG.warning( "read canceled" );
					SwingUtils.invokeNowOrLater( () ->
						{
							readProgressBar.setProgress( 0.0 );
							sdfPathField.selectAll();
							sdfPathField.requestFocusInWindow();
						}
					);
				}
				catch ( Exception x )
				{
					SwingUtilities.invokeLater( () ->
						{
							MessageDialogs.showException(
								SdfSearchWindow.this,
								"Failed to read '" + sdfFile.getAbsolutePath() + "'",
								x 
							);
						}
					);
				}
				finally
				{
					//-- return the GUI to non-reading mode
					SwingUtils.invokeNowOrLater( () ->
						{
							sdfPathField.setEditable( true );
							browseButton.setEnabled( true );
							// Searching comes back if it was on before; a completed read has
							// turned it on already.
							if ( searchable )
							{
								searchField.setEditable( true );
								searchButton.setEnabled( true );
							}
							readCancelButton.setEnabled( false );
							// The bar shows its percentage again once the read has ended.
							readProgressBar.setText( null );
						}
					);
				}
			}
		} );
		readThread.start();
	}
	
	
	/**
	 * Reads in the SDF entries from this.sdfFile.  This approach:
	 * * reads the file character-by-character
	 * * records the first line of every entry as an id
	 * * records the position of the first character after each $$$$ delimiter
	 * The file positions will be used later to seek and read data from this.sdfFile.
	 */
	private void readEntries()
	throws Exception
	{
		// From here on the bar shows a fraction rather than an indeterminate animation.
		readProgressBar.setIndeterminate( false );
		long startMillis = System.currentTimeMillis();
		
		// The path is taken again from the text field and saved again, so the read uses whatever
		// path the field shows when the thread starts.
		sdfFile = new File( sdfPathField.getText().trim() );
		saveFilePreference( sdfFile );
		// Cleared before the open, so a file that fails to open leaves no ids of the previous one.
		entriesById.clear();
		// An empty file makes the first read return -1 at once, leaving no ids and a full progress
		// bar.
		FileChannel fchan = new FileInputStream( sdfFile ).getChannel();
		//-- determine the total number of bytes in the file for the progress bar
		long totalBytes = fchan.size();
		
		//-- initialize counters and id accumulator
		// Starts at -1 so the first byte becomes offset 0; offsets are 0-based byte positions that
		// seek can use.
		long currFilePos = -1;
		// readingId collects the first line of a record, seekingNextEntry skips line breaks after
		// a delimiter, and otherwise bytes are only checked for $$$$. All of this state lives
		// outside the buffer loop, so a record or delimiter split across two buffers is still
		// handled.
		boolean readingId = true;
		boolean seekingNextEntry = false;
		long nextEntryPosition = 0;
		// The three bytes before the current one, needed to see four '$' in a row.
		char lastCh1 = 0, lastCh2 = 0, lastCh3 = 0;
		StringBuilder idBuf = new StringBuilder( 1000 );

		//-- allocate a large, direct byte buffer
		ByteBuffer byteBuf = ByteBuffer.allocateDirect( 1024*1024*8 );
		byteBuf.clear();
			
		long numRead = fchan.read( byteBuf );
		// For a 20 MiB file read in full 8 MiB chunks, the bar shows 0, 0.4 and 0.8 before the
		// three buffers are scanned, and 1.0 is set once the read ends.
		while ( numRead != -1 )
		{
			// Reports the bytes scanned before this buffer, 0 at the start.
			updateProgress( startMillis, totalBytes, currFilePos + 1 );
				
			//-- each byte is treated as one character
			byteBuf.flip();
			while ( byteBuf.hasRemaining() )
			{
				// Masking keeps bytes 128 to 255 from turning negative, so each byte maps to one
				// char from 0 to 255.
				char currCh = (char)( byteBuf.get() & 0xFF );
				currFilePos += 1;
				if ( readingId )
				{
					// The id ends at the first CR or LF, and the entry is created then with the
					// offset where the record began. For the bytes A, LF, X, LF, $$$$, LF, B, LF,
					// record A gets offset 0 and record B offset 9.
					if ( currCh == '\r' || currCh == '\n' )
					{
						readingId = false;
						
						String id = idBuf.toString();
						SdfEntry entry = new SdfEntry();
						entry.setId( id );
						entry.setPosition( nextEntryPosition );
						entriesById.put( id, entry );
					}
					else 
						idBuf.append( currCh );
				}
				else
				{
					if ( seekingNextEntry )
					{
						// Blank lines after the delimiter are skipped; the first other byte is
						// both the start offset and the first character of the next id.
						if ( currCh != '\r' && currCh != '\n' )
						{
							//-- stop seeking, record the position, and start reading id
							seekingNextEntry = false;
							readingId = true;
							idBuf.setLength( 0 );
							idBuf.append( currCh );
							nextEntryPosition = currFilePos;
						}
					}
					else
					{
						//-- check for the format delimiter (four $$$$ characters)
						boolean foundDelimiter = ( 
							currCh == '$' && lastCh1 == '$' && lastCh2 == '$' && lastCh3 == '$' 
						);
						if ( foundDelimiter )
							seekingNextEntry = true;
					}
				}
				
				//-- keep track of the last 3 characters
				lastCh3 = lastCh2; 
				lastCh2 = lastCh1;
				lastCh1 = currCh;
			}
			
			//-- get started for next buffer
			byteBuf.clear();
			numRead = fchan.read( byteBuf );
		}
		// A cancel closes the channel by itself; a completed read closes it here.
		fchan.close();
		
		//-- report on the total number of ids found
		LOG.log( Level.INFO, entriesById.size() + " ids found." );
		
		// Runs on the event thread: marks the read complete, enables searching and lists the new
		// entries by searching with the current query.
		SwingUtils.invokeNowOrLater( () ->
			{
				readProgressBar.setProgress( 1.0 );
				searchField.setEditable( true );
				searchButton.setEnabled( true );
				
				startSearch( null );
			}
		);
	}


	private void startSearch( ActionEvent event )
	{
		// Runs searchEntries inside a modal task dialog; the event is null when the search follows
		// a read.
		ModalTaskDialog.runModal( event, "Searching", task -> searchEntries( task ) );
	}
	
	
	private Void searchEntries( ModalTaskDialog task )
	{
		// The trimmed query is saved before filtering, so it is restored on the next start even if
		// the search is canceled.
		String query = searchField.getText().trim();
		saveSearchPreference( query );
		
		// Matching is a case-insensitive substring test on ids: the query " Abc " becomes "abc"
		// and matches an id such as "XABC-1".
		String key = query.toLowerCase();
		List< SdfEntry > entries = null;
		// A blank query copies every entry in sorted id order, without checking for cancellation.
		if ( Strings.isBlank( key ) )
			entries = entriesById.values().stream().collect( Collectors.toList() );
		else
		{
			entries = new ArrayList<>();
			for ( SdfEntry e : entriesById.values() )
			{
				// Cancellation is checked once per entry and leaves the table as it was, changing
				// only the status text.
				if ( task.isCancelled() )
				{
					searchStatusLabel.setText( "Search canceled." );
					return null;
				}
				
				if ( e.getSearchKey().contains( key ) )
					entries.add( e );
			}
		}
		
		// Shows matches against the total, e.g. "1,204 of 53,870 IDs.".
		searchStatusLabel.setText( 
			countFormat.format( entries.size() ) + " of " + countFormat.format( entriesById.size() ) + " IDs." 
		);
		entryModel.setItems( entries );
		// The first result is selected and the search field takes focus back, so another query can
		// be typed at once.
		entryTable.selectFirstRow();
		searchField.requestFocusInWindow();
		return null;
	}
	
	
	/**
	 * Updates this.readProgressBar during reading.
	 */
	private void updateProgress( final long startMillis, final long totalBytes, final long numBytes )
	{
		SwingUtilities.invokeLater( () ->
			{
				// Progress is the fraction of bytes scanned; totalBytes is not 0 here, because an
				// empty file never reaches this call.
				readProgressBar.setProgress( (double)numBytes / totalBytes );
				
				// The integer division already drops the fraction, so 2999 ms shows as 2 seconds.
				int elapsedSeconds = Math.round( ( System.currentTimeMillis() - startMillis ) / 1000L );
				String statusText = "Reading '" + sdfFile.getAbsolutePath() + "'.";
				
				// Both byte counts go to RatioFormatter with 1024*1024 and 1, so the two sizes are
				// formatted alike.
				statusText = statusText + "\n" + RatioFormatter.formatRatio( numBytes, 1024*1024, 1, "" ) + " of " + RatioFormatter.formatRatio( totalBytes, 1024*1024, 1, "" ) + " MB.";
				
				statusText = statusText + "\nElapsed: " + elapsedSeconds + " seconds.";
				readProgressBar.setText( statusText );
			}
		);
	}
	
	
	private void saveFilePreference( File file )
	{
		// File and search preferences share the sdf-search node under the user root, with the keys
		// "file" and "search".
		Preferences.userRoot().node( "sdf-search" ).put( "file", file.getAbsolutePath() );
	}
	
	
	private File loadSavedFile()
	{
		// Falls back to the user.home directory when no file has been saved.
		return new File( Preferences.userRoot().node( "sdf-search" ).get( "file", System.getProperty( "user.home" )  ) );
	}

	
	private void saveSearchPreference( String search )
	{
		Preferences.userRoot().node( "sdf-search" ).put( "search", search );
	}
	

	private String loadSavedSearch()
	{
		// An empty default leaves the search field blank, so the first read lists every entry.
		return Preferences.userRoot().node( "sdf-search" ).get( "search", "" );
	}

	
	
	private void onSearchAction( ActionEvent e )
	{
		// Enter still fires in a field that is not editable, so it searches only while the button
		// can.
		if ( searchButton.isEnabled() )
			startSearch( e );
	}
	
	
	private void onSearchButton( ActionEvent e ) throws Exception
	{
		startSearch( e );
	}
	

	private void onSearchKeyReleased( KeyEvent e )
	{
		// Down arrow in the search field moves focus to the result table, so results can be
		// browsed by keyboard.
		if ( 
			e.getKeyCode() == KeyEvent.VK_DOWN ||
			e.getKeyCode() == KeyEvent.VK_KP_DOWN
		)
		{
			entryTable.requestFocusInWindow();
		}
	}
	
	
	/**
	 * Enter in the path field takes the typed path and starts a read of it.
	 */
	private void onSdfPathEntered( ActionEvent event )
	{
		SwingUtils.runGuarded( event, "", () ->
			{
				sdfFile = new File( sdfPathField.getText().trim() );
				startReading();
			}
		);
	}

	
	private void onSdfAreaFocused( FocusEvent e )
	{
		//-- select the whole text of the SDF area
		sdfArea.setCaretPosition( sdfArea.getDocument().getLength() );
		sdfArea.moveCaretPosition( 0 );
	}
	
	
	//=======================================================================
	// REGION: Swing Builder
	
	private void buildUi()
	{
        // Every component is created first; the rest of the method configures and nests them, so
        // the fields exist before initialize uses them.
        menuBar = new ThemedMenuBar();
        fileMenu = new ThemedMenu();
        helpMenu = new ThemedMenu();
        mainSplit = new ThinSplitPane();
        topPanel = new BackgroundPanel();
        sdfLabel = new BondingLabel();
        sdfPathField = new HintTextField();
        browseButton = new ActionButton();
        readProgressLabel = new BondingLabel();
        readProgressBar = new ProgressBar();
        readCancelButton = new ActionButton();
        searchSplit = new ThinSplitPane();
        searchPanel = new BackgroundPanel();
        searchRowPanel = new BackgroundPanel();
        searchField = new HintTextField();
        searchButton = new ActionButton();
        resultScrollPane = new ThinScrollPane();
        entryTable = new DataTable<>();
        searchStatusLabel = new BondingLabel();
        structurePanel = new BackgroundPanel();
        structureOptionsPanel = new BackgroundPanel();
        structureLabel = new BondingLabel();
        removeHydrogensRadio = new RadioButton();
        asDefinedInSdfRadio = new RadioButton();
        contentSplit = new ThinSplitPane();
        imagePanel = new BackgroundPanel();
        compoundImage = new JSVGCanvas();
        sdfPanel = new BackgroundPanel();
        sdfScrollPane = new ThinScrollPane();
        sdfArea = new DesignTextArea();
        smilesPanel = new BackgroundPanel();
        smilesLabel = new BondingLabel();
        smilesField = new HintTextField();
        logPanel = new LogPanel();

        setName("this"); // NOI18N
        Container contentPane = getContentPane();
        contentPane.setLayout( new BorderLayout() );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText("File");
        fileMenu.setName("fileMenu"); // NOI18N
        menuBar.add(fileMenu);

        helpMenu.setText("Help");
        helpMenu.setName("helpMenu"); // NOI18N
        menuBar.add(helpMenu);

        contentPane.add(menuBar, BorderLayout.NORTH);

        mainSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Weight 1.0 gives all extra height to the upper panel, so the log panel keeps its size
        // when the window grows.
        mainSplit.setResizeWeight(1.0);
        mainSplit.setName("panel1"); // NOI18N

        topPanel.setBorder(new CompoundBorder( new SidesBorder(), new DialogUnitBorder() ) );
        topPanel.setName("aPanel1"); // NOI18N
        // Columns 1, 3 and 5 hold label, field and button with gaps in 2 and 4; rows 1 and 3 hold
        // the path and progress lines, and the growing row 5 holds the search split across all
        // five columns.
        topPanel.setLayout(new FormLayout(
            "default, $lcgap, default:grow, $lcgap, default",
            "default, $nlgap, default, $pgap, fill:default:grow"));

        sdfLabel.setText("SDF database file:");
        sdfLabel.setName("aLabel1"); // NOI18N
        topPanel.add(sdfLabel, CC.xy(1, 1));

        sdfPathField.setName("sdfFilePathField"); // NOI18N
        sdfPathField.addActionListener( e -> onSdfPathEntered( e ) );
        topPanel.add(sdfPathField, CC.xy(3, 1));

        browseButton.setText("Browse...");
        browseButton.setName("browseButton"); // NOI18N
        topPanel.add(browseButton, CC.xy(5, 1));

        readProgressLabel.setText("Read progress:");
        readProgressLabel.setName("aLabel4"); // NOI18N
        topPanel.add(readProgressLabel, CC.xy(1, 3));

        readProgressBar.setName("readProgress"); // NOI18N
        topPanel.add(readProgressBar, CC.xy(3, 3));

        readCancelButton.setText("Cancel");
        readCancelButton.setName("readCancelButton"); // NOI18N
        topPanel.add(readCancelButton, CC.xy(5, 3));

        searchSplit.setName("panel3"); // NOI18N

        searchPanel.setMinimumSize(new Dimension(50, 50));
        searchPanel.setPreferredSize(new Dimension(200, 200));
        searchPanel.setName("panel7"); // NOI18N
        searchPanel.setLayout(new FormLayout(
            "default:grow",
            "default, $nlgap, fill:default:grow, $nlgap, pref"));

        searchRowPanel.setName("panel9"); // NOI18N
        searchRowPanel.setLayout(new FormLayout(
            "default:grow, $lcgap, default",
            "default"));

        searchField.setName("searchField"); // NOI18N
        searchField.addActionListener( e -> onSearchAction( e ) );
        searchField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                onSearchKeyReleased(e);
            }
        });
        searchRowPanel.add(searchField, CC.xy(1, 1));

        searchButton.setText("Search");
        searchButton.setName("searchButton"); // NOI18N
        searchRowPanel.add(searchButton, CC.xy(3, 1));

        searchPanel.add(searchRowPanel, CC.xy(1, 1));

        resultScrollPane.setName("scrollPane2"); // NOI18N

        entryTable.setName("sdfEntryTable"); // NOI18N
        resultScrollPane.setViewportView(entryTable);

        searchPanel.add(resultScrollPane, CC.xy(1, 3));

        searchStatusLabel.setText("No data.");
        searchStatusLabel.setName("searchStatusLabel"); // NOI18N
        searchPanel.add(searchStatusLabel, CC.xy(1, 5));

        searchSplit.setLeftComponent(searchPanel);

        structurePanel.setName("panel4"); // NOI18N
        structurePanel.setLayout(new FormLayout(
            "default:grow",
            "default, $nlgap, fill:default:grow, $nlgap, default"));

        structureOptionsPanel.setName("aPanel2"); // NOI18N
        structureOptionsPanel.setLayout(new FormLayout(
            "default, $ugap, default, $lcgap, default",
            "default"));

        structureLabel.setText("Structure depiction:");
        structureLabel.setName("aLabel2"); // NOI18N
        structureOptionsPanel.add(structureLabel, CC.xy(1, 1));

        removeHydrogensRadio.setText("Remove hydrogens");
        // Hydrogen removal is the default depiction.
        removeHydrogensRadio.setSelected(true);
        removeHydrogensRadio.setName("removeHydrogensRadio"); // NOI18N
        structureOptionsPanel.add(removeHydrogensRadio, CC.xy(3, 1));

        asDefinedInSdfRadio.setText("As defined in SDF");
        asDefinedInSdfRadio.setName("asDefinedInSdfRadio"); // NOI18N
        structureOptionsPanel.add(asDefinedInSdfRadio, CC.xy(5, 1));

        structurePanel.add(structureOptionsPanel, CC.xy(1, 1));

        // The image side takes all extra width.
        contentSplit.setResizeWeight(1.0);
        contentSplit.setName("panel2"); // NOI18N

        imagePanel.setName("panel6"); // NOI18N
        imagePanel.setLayout(new FormLayout(
            "default:grow",
            "fill:default:grow"));

        compoundImage.setBorder(new CompoundBorder( new SidesBorder(), new DialogUnitBorder() ) );
        compoundImage.setName("compoundImage"); // NOI18N
        imagePanel.add(compoundImage, CC.xy(1, 1));

        contentSplit.setLeftComponent(imagePanel);

        sdfPanel.setName("panel8"); // NOI18N
        sdfPanel.setLayout(new FormLayout(
            "default:grow",
            "fill:default:grow"));

        // The vertical bar is always shown, so the text width stays the same whether or not the
        // record overflows.
        sdfScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        sdfScrollPane.setMinimumSize(new Dimension(50, 50));
        sdfScrollPane.setPreferredSize(new Dimension(300, 300));
        sdfScrollPane.setName("scrollPane1"); // NOI18N

        sdfArea.setEditable(false);
        sdfArea.setFont(new Font("Monospaced", Font.PLAIN, 10)); // NOI18N
        sdfArea.setName("sdfArea"); // NOI18N
        sdfArea.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                onSdfAreaFocused(e);
            }
        });
        sdfScrollPane.setViewportView(sdfArea);

        sdfPanel.add(sdfScrollPane, CC.xy(1, 1));

        contentSplit.setRightComponent(sdfPanel);

        structurePanel.add(contentSplit, CC.xy(1, 3));

        smilesPanel.setName("panel5"); // NOI18N
        smilesPanel.setLayout(new FormLayout(
            "default, $ugap, default:grow",
            "default"));

        smilesLabel.setText("SMILES:");
        smilesLabel.setName("aLabel3"); // NOI18N
        smilesPanel.add(smilesLabel, CC.xy(1, 1));

        smilesField.setEditable(false);
        smilesField.setName("smilesField"); // NOI18N
        smilesPanel.add(smilesField, CC.xy(3, 1));

        structurePanel.add(smilesPanel, CC.xy(1, 5));

        searchSplit.setRightComponent(structurePanel);

        topPanel.add(searchSplit, CC.xywh(1, 5, 5, 1));

        mainSplit.setTopComponent(topPanel);

        logPanel.setPreferredSize(new Dimension(100, 100));
        logPanel.setMinimumSize(new Dimension(50, 50));
        logPanel.setName("logPanel"); // NOI18N
        mainSplit.setBottomComponent(logPanel);

        contentPane.add(mainSplit, BorderLayout.CENTER);

        pack();
        setLocationRelativeTo(getOwner());

        // The group makes the two radios exclusive, with one of them selected from the start.
        ButtonGroup group = new ButtonGroup();
        group.add( removeHydrogensRadio );
        group.add( asDefinedInSdfRadio );
    }

	private ThemedMenuBar menuBar;
	private ThemedMenu fileMenu;
	private ThemedMenu helpMenu;
	private ThinSplitPane mainSplit;
	private BackgroundPanel topPanel;
	private BondingLabel sdfLabel;
	private HintTextField sdfPathField;
	private ActionButton browseButton;
	private BondingLabel readProgressLabel;
	private ProgressBar readProgressBar;
	private ActionButton readCancelButton;
	private ThinSplitPane searchSplit;
	private BackgroundPanel searchPanel;
	private BackgroundPanel searchRowPanel;
	private HintTextField searchField;
	private ActionButton searchButton;
	private ThinScrollPane resultScrollPane;
	private DataTable< SdfEntry > entryTable;
	private BondingLabel searchStatusLabel;
	private BackgroundPanel structurePanel;
	private BackgroundPanel structureOptionsPanel;
	private BondingLabel structureLabel;
	private RadioButton removeHydrogensRadio;
	private RadioButton asDefinedInSdfRadio;
	private ThinSplitPane contentSplit;
	private BackgroundPanel imagePanel;
	private JSVGCanvas compoundImage;
	private BackgroundPanel sdfPanel;
	private ThinScrollPane sdfScrollPane;
	private DesignTextArea sdfArea;
	private BackgroundPanel smilesPanel;
	private BondingLabel smilesLabel;
	private HintTextField smilesField;
	private LogPanel logPanel;
}
