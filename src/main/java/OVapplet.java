/*
 * Shows planet and asteroid orbits in 3D inside an applet, with AWT controls to hide orbit groups,
 * pick preset views, zoom, and save or restore a view. The constructor allocates the helper
 * objects and fixed-size masks. init reads the PARAM values, builds the control panel, creates the
 * canvas and universe, and reads both data files into DataPoint orbit points. It then calls
 * createObjects to build the scene and frees the row buffer. The listeners share the BitSets pflag
 * and objflag with the Switch nodes pswNode and objswNode, and share transform, save and zoom with
 * transRoot. createObjects must run after the checkboxes, the universe and the orbit data exist.
 */
import com.sun.j3d.utils.applet.MainFrame;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Every piece of state shared by init, createObjects and the AWT listeners lives in instance
 * fields, so listeners built in init can use switches and transforms that createObjects creates
 * later.
 */
public class OVapplet extends Applet
{
	/**
	 * These are defaults that init overwrites from MaxNumber and MaxLine; matrix_max sizes spliter
	 * and dmp, and line_max sizes DB.
	 */
	private int matrix_max = 100;	//Maximum objects
	private int line_max = 25000;	//Maximum lines
	/**
	 * ReadDataFile.getin fills this row buffer, first for the planet file and then for the
	 * asteroid file; init nulls its entries once the orbits are built.
	 */
	private DataBase DB[];		//Objects data structure
	private String objfile;		//Asteroid data
	private String planetfile;	//Planet data

	/**
	 * Static, so shared by every instance; the constructor resets both to zero and init stores the
	 * object counts returned by getin.
	 */
	static int planet_counter = 0;	//Count number of planets's object
	static int obj_counter = 0;	//Count number of asteroid's object

	public SimpleUniverse universe = null;	//SimpleUniverse class object
	public Canvas3D canvas = null;		//Canvas3D class object

        private float rsval;
        private float bsval;
        private int resetflag;

	/**
	 * Initial view built in createObjects (rotation from RotX/RotZ, scale from Zoom); the Reset
	 * preset restores it and the other presets copy its scale.
	 */
	private Transform3D transform = null;	//Transform for change view position
	/**
	 * View bookmark: first filled at the end of createObjects, overwritten by the Set button and
	 * applied by Return.
	 */
	private Transform3D save;		//Saved transform of view position
 	private TransformGroup transRoot;	//Transform point of view group

	MakeObject makeobj;			//3D Shapes Generating Class Initialization
	ReadDataFile readdat;			//Data Reading Class Initialization

        /**
         * dps holds planets in nine slots allocated by the constructor, and dmp holds asteroids in
         * matrix_max slots allocated by init; entry i gets its points from Pos_Calc over DB rows
         * spliter[i] to spliter[i+1].
         */
        DataPoint dps[];
        DataPoint dmp[];

	private double scale;
        private Point3f pt3f[];

	/**
	 * Because spliter[i+1] is read for object i, the number of objects read must stay below
	 * matrix_max.
	 */
	private int spliter[];		//Position number of file row

	/**
	 * Each of these switches gets ten children and shows child k while bit k of its BitSet is set;
	 * listeners edit the BitSet and then push it with setChildMask.
	 */
	private Switch objswNode;       //for Asteroid draw switch
	private BitSet objflag;
	private Switch pswNode;
	private BitSet pflag;
	/**
	 * True in Indiv. mode, where checking one asteroid group unchecks all the others.
	 */
	private boolean objselect;
	private Checkbox[] objchbx;
	private Checkbox[] pchbx;
	String[] pcbname;

// View range
	private double angleX;	//X-angle
	private double angleZ;	//Z-angle
	/**
	 * Holds the Zoom parameter until createObjects applies it, then is reset to 1 and serves as
	 * the step factor of the zoom buttons.
	 */
	private double zoom;	//View zoom

	private Switch coorNode;	//Rotation Axis

	/**
	 * The highest checkbox index shown, not a count: a value of 4 adds boxes 0 to 4, five in all;
	 * radio_visible shows the radio pair only when it equals 1.
	 */
	int planets_visible;		//Number of planet checkbox
	int radio_visible;		//Number of radio button
	int objects_visible;		//Number of Asteroid checkbox

	private Runtime runtime;	//for Memory Check

	/**
	 * Builds the whole scene branch: lights at the root, then transRoot carrying both orbit
	 * switches, the axis switch and the real sun, so the mouse and view controls move everything
	 * together. It reads pchbx, universe, dps and dmp, so init must have set them up first.
	 */
	public BranchGroup createObjects()
	{
		int i;

		BranchGroup root = new BranchGroup();

	//*** Light ***
		BoundingSphere bounds  = new BoundingSphere(new Point3d(), 100);
		BoundingSphere bounds1 = new BoundingSphere(new Point3d(), 20);

                // Two white lights shine in opposite directions, so both faces of a shape get lit.
                DirectionalLight light1 =
                            new DirectionalLight(new Color3f(1.0f, 1.0f, 1.0f), new Vector3f(-5.0f, -5.0f, -5.0f));
                light1.setInfluencingBounds(bounds);
                root.addChild(light1);

                DirectionalLight light2 =
                        new DirectionalLight(new Color3f(1.0f, 1.0f, 1.0f), new Vector3f(5.0f, 5.0f, 5.0f));
                light2.setInfluencingBounds(bounds);
                root.addChild(light2);

		AmbientLight alight = new AmbientLight();
                alight.setInfluencingBounds(bounds1);
                root.addChild(alight);

	//Canvas Transform over Rotate and Zoom
		transform = new Transform3D();
		transRoot = new TransformGroup(transform);
		
		// These capabilities must be set before the branch goes live; without them the mouse
		// behaviors and view buttons could not read or write the transform afterwards.
		transRoot.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		transRoot.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		transRoot.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
		root.addChild(transRoot);

	//**** Planet object setting.
	//Planet Switch Node settings.
	for (i=0 ; i<10 ; i++)
	{
		pflag.set(i);
	}

		pswNode = new Switch(Switch.CHILD_MASK,pflag);
		pswNode.setCapability(Switch.ALLOW_SWITCH_WRITE);
		pswNode.setCapability(Switch.ALLOW_SWITCH_READ);
		transRoot.addChild(pswNode);

	//** Asteroid object setting.
	//Asteroid Switch Node settings.
	for (i=0 ; i<10 ; i++)
	{
		objflag.set(i);
	}
		objswNode = new Switch(Switch.CHILD_MASK,objflag);
		objswNode.setCapability(Switch.ALLOW_SWITCH_WRITE);
		objswNode.setCapability(Switch.ALLOW_SWITCH_READ);
 		transRoot.addChild(objswNode);

//// Planet Orbits
	//Planet OrbitTransformGroups.
	TransformGroup ptg[] = new TransformGroup[10];
	for (i=0; i<10 ; i++)
	{
		ptg[i] = new TransformGroup();
		ptg[i].setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		ptg[i].setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	}

	//Orbit Drawing (Planets Total=planet_counter)
	//Making PlanetOrbitDraing Shape
        Shape3D POrbit[] = new Shape3D[planet_counter];

	for (i=0; i<planet_counter; i++)
	{
                POrbit[i] = makeobj.createOrbit(dps[i].p3f, dps[i].size, dps[i].color, dps[i].pattern, 0);
	//Addition to PlanetObjectLine Array
		ptg[i+1].addChild(POrbit[i]);
	}

//// Asteroid Orbits
	//Asteroid OrbitTransformGroups.
	TransformGroup objtg[] = new TransformGroup[10];
	for (i=0; i<10 ; i++)
	{
		objtg[i] = new TransformGroup();
		objtg[i].setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objtg[i].setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	}

	//Orbit Drawing (Asteroid Total=obj_counter)
        Shape3D AOrbit;
	for (i=0; i<obj_counter; i++)
	{
                AOrbit = makeobj.createOrbit(dmp[i].p3f, dmp[i].size, dmp[i].color, dmp[i].pattern, 0);
	//Addition to AsteroidObjectLine Array
				objtg[dmp[i].group].addChild(AOrbit);
	}

	//Planet ones to pswNode.
	for (i=0; i<10 ; i++)
	{
		pswNode.addChild(ptg[i]);
	}

	//Asteroid ones to objswNode.
	for (i=0; i<10; i++)
	{
		objswNode.addChild(objtg[i]);
	}

	//Init: Remove the Zero group planet from view
	for (i=0 ; i<planet_counter ; i++)
	{
		if (dps[i].group ==0)
		{
			pchbx[i+1].setState(false);
			pflag.clear(i+1);
		}
	}

                pswNode.setChildMask(pflag);

	//** Make Axis Model **
		float[] axis = {100,100,100};
		float[] axis_color = {0.4f,0.4f,0.4f};
		Shape3D coor;
		coor = makeobj.createAxis(axis, axis_color);
	//Axis switch node
		coorNode = new Switch();
		transRoot.addChild(coorNode);
		coorNode.setCapability(Switch.ALLOW_SWITCH_WRITE);
		coorNode.addChild(coor);

	//// Planet object setting.
	//Sun Model Make
		TransformGroup realSun = makeobj.createSphere(0.00465f,new Vector3f(0.0f, 0.0f, 0.0f), new Color3f(1.0f,0.6f,0.0f));
		transRoot.addChild(realSun);

	//Dummy suns
		TransformGroup Sun = makeobj.createSphere(0.04f, new Vector3f(0.0f, 0.0f, 0.0f), new Color3f(1.0f,0.6f,0.0f));
		ptg[0].addChild(Sun);

	//Set init. Zoom,angleX,angleZ
		Transform3D rx = new Transform3D();
		Transform3D rz = new Transform3D();
		rx.rotX(angleX * Math.PI / 180 );
		rz.rotZ(angleZ * Math.PI / 180 );
		transform.mul(rx,rz);
		transform.setScale(zoom);
		transRoot.setTransform(transform);
	//Reset zoom factor for the zoom buttons
		zoom = 1;

	//**** Behavior
		MouseRotate rotator = new MouseRotate(transRoot);
		rotator.setSchedulingBounds(bounds);

		root.addChild(rotator);

		MouseTranslate translator = new MouseTranslate(transRoot);
		translator.setSchedulingBounds(bounds);
		root.addChild(translator);

		MouseZoom zoomer = new MouseZoom(transRoot);
		zoomer.setSchedulingBounds(bounds);
		root.addChild(zoomer);

		// KeyEventBehavior receives both the view platform transform and transRoot, so universe
		// must already exist when this method runs.
		KeyEventBehavior keys = new KeyEventBehavior(universe.getViewingPlatform().getViewPlatformTransform(), transRoot);
		keys.setSchedulingBounds(bounds);
		root.addChild(keys);

		// Captures the finished initial view as the first Return target.
		transRoot.getTransform(save);

		// Compiling lets Java 3D optimize the branch; afterwards, only nodes with the matching
		// capability can be changed.
		root.compile();

		return root;
	}

	//************************************
	//Get Parameter File from html PARAM
	//************************************
	public String getarg(String filename){
		String file = getParameter(filename);
		if(file == null){
			System.out.println("Not Found file " + filename);
			return null;
		} 
		return file;
	}
        /******** Load Icon Image by Function **********/
	public Image loadImage(String name) {
    		Toolkit tk = Toolkit.getDefaultToolkit();
		Image ret = tk.getImage(getClass().getResource(name));
    		if (ret != null) {
        		while (! prepareImage(ret, this)) {
            			int flag = checkImage(ret, this);
				if ((flag & ImageObserver.ERROR) != 0)
					return null;
            			try { Thread.sleep(200); } catch (InterruptedException e) {} }
        		}
	    return ret; }

	//***** START INIT MAIN ******
	public void init()
	{
		int i;	//for Counter

		//**** Runtime Check
       		runtime = Runtime.getRuntime();
		Report("Start");

		//**** Get Filenames and Data
		//	Get Filename of Modified Keplerian Elements datas from html
		planetfile=getarg("Planets");
		objfile=getarg("Asteroid");
		matrix_max = Integer.valueOf(getarg("MaxNumber")).intValue();
		line_max = Integer.valueOf(getarg("MaxLine")).intValue();
		planets_visible = Integer.valueOf(getarg("planets_visible")).intValue();
		radio_visible = Integer.valueOf(getarg("radio_visible")).intValue();
		objects_visible = Integer.valueOf(getarg("objects_visible")).intValue();
		// RotX and RotZ are angles in degrees; createObjects converts them with PI/180.
		zoom = Double.valueOf(getarg("Zoom")).doubleValue();
		angleX = Double.valueOf(getarg("RotX")).doubleValue();
		angleZ = Double.valueOf(getarg("RotZ")).doubleValue();

		//****** Define Array
		spliter = new int[matrix_max];       //Max of spliter array

		//Array of dmp data structure
        	dmp = new DataPoint[matrix_max];
        	for (i = 0; i < matrix_max; i++)
              		dmp[i] = new DataPoint();

		//Array of DB data structure
        	DB = new DataBase[line_max];
        	for (i = 0; i < line_max; i++)
                	DB[i] = new DataBase();

		//Layout Manager and Container
		setLayout(new BorderLayout());

		//Grid used for display Scrollbar
        	GridBagLayout gblayout = new GridBagLayout();
        	GridBagConstraints gbc = new GridBagConstraints();

		//Layout Position
        	gbc.fill = GridBagConstraints.BOTH;
        	gbc.weightx = 1.0;
		gbc.insets = new Insets(0,2,0,2);

		Panel panel = new Panel();
		add(panel, BorderLayout.SOUTH);
        	panel.setLayout(gblayout);

		//****************** Scrollbar Make
        Scrollbar bsbar;
                //BendSlider
                bsbar = new Scrollbar(Scrollbar.VERTICAL, 0, 10, -90, 100);

                bsbar.addAdjustmentListener(new AdjustmentListener() {
                        public void adjustmentValueChanged(AdjustmentEvent e) {
                        }
                });
        Scrollbar rsbar;
                //RotateSlider
                rsbar = new Scrollbar(Scrollbar.HORIZONTAL, 10, 10, -180, 190);
                rsbar.addAdjustmentListener(new AdjustmentListener() {
                        public void adjustmentValueChanged(AdjustmentEvent e) {
                                if (e.getAdjustable() == rsbar)
                                        rsval = rsbar.getValue();
                        }
                });

        gbc.gridwidth = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gblayout.setConstraints(rsbar, gbc);


		Choice statuschoice = new Choice();
		statuschoice.addItem("Reset");
		statuschoice.addItem("+X");
		statuschoice.addItem("-X");
		statuschoice.addItem("+Y");
		statuschoice.addItem("-Y");
		statuschoice.addItem("+Z");
		statuschoice.addItem("-Z");
		statuschoice.addItemListener( new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					Choice ch = (Choice)e.getItemSelectable();
					int index = ch.getSelectedIndex();
					double getzoom = 0;

					Transform3D rot = new Transform3D();
					Transform3D ry = new Transform3D();
					Transform3D rx = new Transform3D();
					// Each preset replaces transRoot's transform outright, dropping any mouse
					// rotation or translation; every preset except Reset builds a fresh rotation
					// and takes its scale from transform, the initial view, not from the current
					// zoom.
					switch(index)
					{
						case 0:           //initial setting
							transRoot.setTransform(transform);
							break;
						case 1:          //+X
	                         			getzoom = transform.getScale();
							// +X uses rot = rotY(-90°)·rotX(-90°), so the scene is rotated about X
							// first and about Y second.
							ry.rotY(-Math.PI/2);
							rx.rotX(-Math.PI/2);
							rot.mul(ry,rx);
							rot.setScale(getzoom);
							transRoot.setTransform(rot);
							break;
						case 2:          //-X
	                         			getzoom = transform.getScale();
							ry.rotY(Math.PI/2);
							rx.rotX(-Math.PI/2);
							rot.mul(ry,rx);
							rot.setScale(getzoom);
							transRoot.setTransform(rot);
							break;
						case 3:          //+Y
	                         			getzoom = transform.getScale();
							rot.rotX(Math.PI/2);
							rot.setScale(getzoom);
							transRoot.setTransform(rot);
							break;
						case 4:          //-Y
	                         			getzoom = transform.getScale();
							rot.rotX(-Math.PI/2);
							rot.setScale(getzoom);
							transRoot.setTransform(rot);
							break;
						case 5:         //+Z
	                         			// +Z leaves rot as the identity rotation, so only the
	                         			// scale is set.
	                         			getzoom = transform.getScale();
							rot.setScale(getzoom);
							transRoot.setTransform(rot);
							break;
						case 6:         //-Z
	                         			getzoom = transform.getScale();
							rot.rotX(Math.PI);
							rot.setScale(getzoom);
							transRoot.setTransform(rot);
							break;
						default:
							break;
					}
				}
			});

		// Row 1 holds the preset list and the four view buttons in columns 0 to 4.
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gblayout.setConstraints(statuschoice, gbc);
		panel.add(statuschoice);

		// Return restores the view bookmarked in save; the Set button below copies the current
		// transRoot transform into it.
		Button rb = new Button("Return");
        	rb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                     					transRoot.setTransform(save);
				}
			}
		);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gblayout.setConstraints(rb, gbc);
		panel.add(rb);

		Button inb = new Button(" Set ");
        	inb.addActionListener(new ActionListener() {
                	public void actionPerformed(ActionEvent e) {
                     				transRoot.getTransform(save);
				}
			}
		);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gblayout.setConstraints(inb, gbc);
		panel.add(inb);

		// Zoom In raises zoom to at least 1, multiplies it by 1.1 and applies it as an extra scale
		// on the current transform, so presses compound: three presses use 1.1, 1.21 and 1.331,
		// about 1.77 in total.
		Button zib = new Button("Zoom In");
        	zib.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                     					Transform3D now = new Transform3D();
                     					Transform3D move = new Transform3D();
                        			if( zoom < 1)zoom = 1;
                        			zoom *= 1.1;
                     					transRoot.getTransform(now);
                     					move.setScale(zoom);
                     					now.mul(move);
                     					transRoot.setTransform(now);
				}
			}
		);
		gbc.gridx = 3;
		gbc.gridy = 1;
		gblayout.setConstraints(zib, gbc);
		panel.add(zib);

		// Zoom Out mirrors this: any zoom above 1 restarts at 1, so after zooming in the first Out
		// press scales by 1/1.1 ≈ 0.909 and the next by 1/1.21 ≈ 0.826.
		Button zob = new Button("Zoom Out");
        	zob.addActionListener(new ActionListener() {
                	public void actionPerformed(ActionEvent e) {
                     					Transform3D now = new Transform3D();
                     					Transform3D move = new Transform3D();
                        			if( zoom > 1)zoom = 1;
                        			zoom /= 1.1;
                     					transRoot.getTransform(now);
                     					move.setScale(zoom);
                     					now.mul(move);
                     					transRoot.setTransform(now);
						}
			}
		);
		gbc.gridx = 4;
		gbc.gridy = 1;
		gblayout.setConstraints(zob, gbc);
		panel.add(zob);

		//Checkbox panels
		Panel[] cbpanel = new Panel[3];
		for(i=0;i<3;i++)
		{
			cbpanel[i] = new Panel();
			cbpanel[i].setLayout(new GridLayout(1,0,0,0));
		}

		// Planet checkbox labels
		pcbname[0] = "Sun";
		pcbname[1] = "Mer";
		pcbname[2] = "Ven";
		pcbname[3] = "Ear";
		pcbname[4] = "Mar";
		pcbname[5] = "Jup";
		pcbname[6] = "Sat";
		pcbname[7] = "Ura";
		pcbname[8] = "Nep";
		pcbname[9] = "Plu";

			pchbx = new Checkbox[10];
		for(i=0;i<10;i++)
		{
                	pchbx[i] = new Checkbox(pcbname[i],true);
			pchbx[i].addItemListener( new ItemListener()
                        	{
                                	public void itemStateChanged(ItemEvent e)
                                	{
                                        	Checkbox cbox = (Checkbox)e.getItemSelectable();
                                        	String cblabel = cbox.getLabel();
                                        	int cbn=0;
                                        	// Maps the clicked label back to its index; a label
                                        	// with no match would leave cbn at 0, the Sun child.
                                        	for(int i=0;i<10;i++)
                                        	{
                                                	if(pcbname[i].equals(cblabel)){cbn = i;}
                                        	}
                                        	switch(e.getStateChange())
                                        	{
                                                	case ItemEvent.SELECTED:
                                                        	pchbx[cbn].setState(true);
								pflag.set(cbn);
                                                        	break;
                                                	case ItemEvent.DESELECTED:
								pflag.clear(cbn);
                                                        	break;
                                                	default:
                                                        	break;
                                        	}
                                        	pswNode.setChildMask(pflag);

                                	}
			});
			// Boxes above planets_visible are created and wired but not added to the panel, so
			// their planets keep whatever state createObjects gives them.
			if(i<=planets_visible){cbpanel[0].add(pchbx[i]);}
		}

		// gridwidth 0 is REMAINDER, so the planet panel ends row 2.
		gbc.gridwidth = 0;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = new Insets(0,5,0,2);
		gblayout.setConstraints(cbpanel[0],gbc);
		panel.add(cbpanel[0]);

		//Logo image
		Image img = loadImage("logo.gif");
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 3;

		ImageCanvas imc = new ImageCanvas(img);
		gblayout.setConstraints(imc, gbc);
		panel.add(imc);

		//Object select mode
		objselect = false;
		//Radio check
		CheckboxGroup checkgroup = new CheckboxGroup();
		Checkbox[] radio = new Checkbox[2];
		String[] rbname = {"Full","Indiv."};
		for(i=0;i<2;i++)
		{
			radio[i]=new Checkbox(rbname[i],true);
			radio[i].addItemListener( new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					Checkbox cbox = (Checkbox)e.getItemSelectable();
					String cblabel = cbox.getLabel();
					// Full turns every asteroid group on, including groups whose boxes
					// objects_visible hides; Indiv. turns all of them off, so nothing is drawn
					// until one group is checked.
					if(cblabel.equals("Full"))
					{
						objselect = false;
						for(int i=0;i<10;i++)
						{
							objchbx[i].setState(true);
							objflag.set(i);
						}
					}
					else if(cblabel.equals("Indiv."))
					{
                                                objselect = true;
						for(int i=0;i<10;i++)
						{
							objchbx[i].setState(false);
							objflag.clear(i);
						}
                                        }
					objswNode.setChildMask(objflag);
				}
			});
			radio[i].setCheckboxGroup(checkgroup);

// "Full" / "Indiv." radio buttons shown only when enabled
			if( radio_visible == 1 )cbpanel[2].add(radio[i]);
		}
		gbc.gridwidth = 1;
		gbc.gridx = 1;
		gbc.gridy = 3;
		gblayout.setConstraints(cbpanel[2],gbc);
		panel.add(cbpanel[2]);

		Checkbox axisb = new Checkbox(" Axis ");
		axisb.addItemListener(new ItemListener()
		{
		public void itemStateChanged(ItemEvent e)
			{
				Checkbox ch = (Checkbox)e.getItemSelectable();
				// Axis visibility is all or nothing, through setWhichChild on the single-child
				// coorNode.
				if(ch.getState())coorNode.setWhichChild(Switch.CHILD_ALL);
				else coorNode.setWhichChild(Switch.CHILD_NONE);
			}
		});

		//'axis' checkbox
		gbc.gridx = 2;
		gbc.gridy = 3;
		gblayout.setConstraints(axisb, gbc);
		panel.add(axisb);


		// The labels are the group numbers themselves, parsed back with Integer.valueOf to find
		// the switch child.
		String[] cbname = {"0","1","2","3","4","5","6","7","8","9"};
		objchbx = new Checkbox[10];
		objselect = false;
		for(i=0;i<10;i++)
		{
			objchbx[i] = new Checkbox(cbname[i],true);
			objchbx[i].addItemListener( new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					Checkbox cbox = (Checkbox)e.getItemSelectable();
					String cblabel = cbox.getLabel();
					int cbn = Integer.valueOf(cblabel).intValue();
					switch(e.getStateChange())
					{
						case ItemEvent.SELECTED:
							// In Indiv. mode, checking a group first clears every other one: with
							// group 3 shown, checking 5 unchecks 3 and leaves only bit 5 set. In
							// Full mode, groups simply add up.
							if(objselect)
							{
								for(int i=0;i<10;i++)
								{
									if(i!=cbn)
									{
										objchbx[i].setState(false);
										objflag.clear(i);
									}
								}
							}
							objchbx[cbn].setState(true);
							objflag.set(cbn);
							break;
						case ItemEvent.DESELECTED:
							objflag.clear(cbn);
							break;
						default:
							break;
					}

					objswNode.setChildMask(objflag);
				}
			});
			// As with the planets, box i is shown only when i <= objects_visible.
			if(i<=objects_visible){cbpanel[1].add(objchbx[i]);}
		}

		gbc.gridwidth = 0;
		// gridx -1 is RELATIVE, so this panel follows the Axis checkbox on row 3, and its
		// REMAINDER width closes the row.
		gbc.gridx = -1;
		gbc.gridy = 3;
		gblayout.setConstraints(cbpanel[1],gbc);
		panel.add(cbpanel[1]);

		//**** Canvas3D Make
        	GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();
        	canvas = new Canvas3D(config) {
			// Since Java 9 a right or middle drag no longer reads as Meta or Alt down, which
			// MouseTranslate and MouseZoom wait for; the old modifiers give both again.
			protected void processMouseMotionEvent(MouseEvent e) {
				super.processMouseMotionEvent(new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger()));
			}
		};

        	add("Center", canvas);

		//**** Make Simple Universe
		universe = new SimpleUniverse(canvas);

		//*** ViewingPlatform is Default
		universe.getViewingPlatform().setNominalViewingTransform();

	//* Read and Make Orbit Data Arrays *
 		try
		{
			//Planets
			URL url = new URL(getDocumentBase(), planetfile);

			// getin fills DB and spliter and returns the object count; planet points are computed
			// before the asteroid file is read, because the second getin reuses and overwrites DB
			// and spliter.
			planet_counter = readdat.getin(url,DB,spliter);
      	         	for( i=0 ; i<planet_counter ; i++ ) {
        	                dps[i].Pos_Calc(1.0,DB,spliter[i],spliter[i+1]);
                	}


			//Asteroids (if any)
			url = new URL(getDocumentBase(), objfile);
			obj_counter = readdat.getin(url,DB,spliter);
      	         	for( i=0 ; i<obj_counter ; i++ ) {
				dmp[i].Pos_Calc(1.0,DB,spliter[i],spliter[i+1]);
                	}
		} 
		catch(MalformedURLException e) {System.out.println("URL Read Error. " + e);}
		catch(FileNotFoundException e) {System.out.println("File Not Found. " + e);}
		catch(IOException e) {System.out.println("File Read Error. " + e);}

		//** attach universe clip size**
		universe.getViewer().getView().setFrontClipPolicy(View.VIRTUAL_EYE);
		universe.getViewer().getView().setFrontClipDistance(0.00001);
		universe.getViewer().getView().setBackClipPolicy(View.VIRTUAL_EYE);
		universe.getViewer().getView().setBackClipDistance(10000);

		//*** Add created objects to scene
		universe.addBranchGraph(createObjects());
		
	/////////// DATA blocks clear
		for( i=0 ; i<line_max ; i++ ) DB[i] = null;
	}

	/**
	 * cleanup releases the universe and its canvas; the GC request and report then log memory use.
	 */
	public void destroy()
	{
		universe.cleanup();	//Release the renderer and the canvas
		System.gc();		//Request garbage collection
		Report("destroy");
	}
	/**
	 * Requests garbage collection and logs memory whenever the applet is stopped.
	 */
	public void stop()
	{
		System.gc();		//Request garbage collection
		Report("stop");
	}
	private void Variable_Clean()
	{
	}
	//View Memory Status
	private void Report( String comment )
	{
		System.out.println(comment);
	try{
		System.err.println( "Free/Total: " + runtime.freeMemory() + "/" + runtime.totalMemory() );
	}catch( OutOfMemoryError e )
	{ System.gc(); }
	}

	/**
	 * Runs the applet in a 600x600 window; MainFrame supplies the applet stub and calls init and
	 * start.
	 */
	public static void main(String[] args) 
	{
        	OVapplet ova = new OVapplet();
       		MainFrame frame = new MainFrame(ova, 600, 600);
	}


	/**
	 * Allocates the helpers and the fixed-size state that init and createObjects rely on: nine
	 * planet DataPoints, ten-bit masks and ten planet labels; the parameter-sized arrays wait for
	 * init.
	 */
	public OVapplet()
	{
        	int i;
        	obj_counter = 0;         	//Count number of asteroid's object
        	planet_counter = 0;     	//Count number of planets's object

        	universe = null;		//Global SimpleUniverse
        	canvas = null;		        //Global Canvas3D

        	save = new Transform3D();	//Transform for saved view position

        	makeobj = new MakeObject();	//3D Shapes Generating Class Initialization
        	readdat = new ReadDataFile();		//Data Reading Class Initialization

        	// Calculation solar elements class declaration
        	dps = new DataPoint[9];
        	for (i = 0; i < 9; i++)
                	dps[i] = new DataPoint();

//View range
        	zoom = 1.0;

        	resetflag = 0;
        	//*** Slider
        	bsval = 1.0f;
        	rsval = 1.0f;

        	zoom = 1.0;
        	angleX = 0;
        	angleZ = 0;

        	objswNode = null;     //for Asteroid draw switch
        	objflag = new BitSet(10);
        	pswNode = null;     //for Planet draw switch
        	pflag = new BitSet(10);

        	objselect = false;
        	pcbname = new String[10];

        	planets_visible = 0;            //Number of planet checkbox
        	radio_visible = 0;              //Number of radio button
        	objects_visible = 0;            //Number of Asteroid checkbox

        	coorNode = null;
	}
}
