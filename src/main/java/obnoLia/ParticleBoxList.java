package obnoLia;

import components.CalculatorThread;

import java.util.ArrayList;

/**
 * Class to calculate particle boxes in parallel.
 *
 */
public class ParticleBoxList {
	private ArrayList<ParticleBox> boxes;
	private ArrayList<ParticleBoxList> waitFor;
	private ArrayList<ParticleBoxList> waitingThread;
    CalculatorThread calculator;

	public ParticleBoxList() {
		boxes = new ArrayList<ParticleBox>();
		waitFor = new ArrayList<ParticleBoxList>();
		waitingThread = new ArrayList<ParticleBoxList>();
	}
	/**
	 * 
	 * @param _particleBoxes : ParticleBoxes
	 */
	public  ParticleBoxList(ArrayList<ParticleBox> _particleBoxes) {
		boxes = _particleBoxes;
		waitFor = new ArrayList<ParticleBoxList>();
		waitingThread = new ArrayList<ParticleBoxList>();
	}
	public void addParticleBox(ParticleBox _pB) {
		boxes.add(_pB);
	}
	public void removeParticleBox(ParticleBox _pB) {
		boxes.remove(_pB);
	}
	/**
	 * Adds a waitFor object if this particleboxlist has to wait for a other
	 * particleboxlist finishing his calculation.
	 * @param _pBL
	 */
	public void addToWaitFor(ParticleBoxList _pBL) {
		waitFor.add(_pBL);
	}
	/**
	 * If a other particleboxlist are already finished their clalculation, then
	 * a particleboxlist can remove the particleboxlist from the waitFor list
	 * @param _pBL
	 */
	public synchronized void removeFromWaitFor(ParticleBoxList _pBL) {
		this.waitFor.remove(_pBL);
		if (calculator!=null) {
			calculator.activate();
		}
	}
	/**
	 * Adds a other ParticleBoxList to own waitingthread list, when
	 * a other particleboxliste has to wait for a particle object
	 * of myparticleboxlist
	 * @param _pBL
	 */
	public void addToWaitingThread(ParticleBoxList _pBL) {
		waitingThread.add(_pBL);
	}
	public ArrayList<ParticleBox> getParticleBoxes() {
		return boxes;
	}
	public boolean isWaiting() {
		if (waitFor.size()>0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Releases every list waiting on this one, then forgets them so a second call does not release
	 * them again.
	 */
	public void done() {
		for (ParticleBoxList boxList : waitingThread) {
			boxList.removeFromWaitFor(this);
		}
		waitingThread =	new ArrayList<ParticleBoxList>(); 
	}
	public void setCalculator( CalculatorThread _calculator) {
		this.calculator = _calculator;
	}
	public int getWaitCount() {
		return waitFor.size();
	}
}
